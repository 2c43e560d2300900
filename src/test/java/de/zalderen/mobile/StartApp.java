package de.zalderen.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app in its host (README: mvn -q test -Dtest=StartApp): Robolectric launches the
 * manifest's launcher activity as Android does, the phone permission is granted as the user would,
 * and what the screen shows (the activity and the dialog on top) is saved to target/start.png.
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The permission is granted before launch so the activity finds it already given.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher activity is read from the manifest, so changing it there changes what this
		// starts.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs posted work so a dialog the start-up opens is showing before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = render(screen, 480, 800);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			// The dialog gets a fixed width of 440 and its natural height.
			Bitmap over = render(top, 440, View.MeasureSpec.UNSPECIFIED);
			// x = 20 centres the 440-wide dialog in the 480-wide screen; y centres it vertically,
			// clamped to 0 when the dialog is taller than 800.
			new Canvas(bitmap).drawBitmap(over, 20, Math.max(0, (800 - over.getHeight()) / 2), null);
		}
		// The path is relative to the working directory, and target/ must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static Bitmap render(View view, int width, int height) {
		// MeasureSpec.UNSPECIFIED is 0, so a height of 0 also means unspecified rather than
		// exactly 0.
		int heightSpec = height == View.MeasureSpec.UNSPECIFIED
				? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
				: View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Bitmap.createBitmap rejects a height of 0, so an empty measurement still yields a
		// 1-pixel-high bitmap.
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
