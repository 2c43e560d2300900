package de.zalderen.mobile;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Dreht eine View um ihre Y-Achse von einem Winkel zum anderen, um den Punkt (centerX, centerY).
 * Die Tiefe (Z) wächst dabei von 0 auf depthZ an (reverse) oder schrumpft von depthZ auf 0.
 */
public class Rotate3dAnimation extends Animation {

	private final float fromDegrees; // Startwinkel
	private final float toDegrees; // Endwinkel
	private final float centerX; // Drehpunkt X
	private final float centerY; // Drehpunkt Y
	private final float depthZ; // größte Tiefe
	private final boolean reverse; // true: Tiefe wächst, false: Tiefe schrumpft
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is created here, so applyTransformation works only after the framework has
		// called initialize.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle is interpolated linearly. For example, from 0 to 90 at time 0.5 it gives 45
		// degrees.
		float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
		final Matrix matrix = t.getMatrix();

		// save and restore keep each frame's translation and rotation from building up on the
		// shared camera.
		camera.save();
		if (reverse) {
			// With reverse set, the depth grows from 0 at the start to depthZ at the end.
			camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
		}
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Drehung um den Mittelpunkt statt um die linke obere Ecke
		matrix.preTranslate(-centerX, -centerY);
		// The pre- and post-translations move the pivot to (centerX, centerY) and back, so the
		// turn happens about that point.
		matrix.postTranslate(centerX, centerY);
	}

}
