package de.zalderen.mobile;

import static de.zalderen.mobile.GroupsTest.find;
import static de.zalderen.mobile.GroupsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import de.zalderen.mobile.kamera.KameraView;

/** A camera row opens KameraView with the stand-in server's frames and the PTZ pad. */
public class CameraTest extends AppTestBase {

	@Test
	public void cameraRowShowsFrameAndSendsPtz() throws Exception {
		connect();
		// These are static profile settings; the finally block turns them off again so later tests
		// start without them.
		Profile.setAnimations(true);
		Profile.setCameraStream(true);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupView.class).putExtra("GROUP", 1);
			GroupView view = Robolectric.buildActivity(GroupView.class, intent).setup().get();
			ViewGroup rows = (ViewGroup) view.findViewById(R.id.GroupView_LinearLayoutCenter);
			find(rows(rows, "Entrance Camera").get(0), ImageButton.class, null).performClick();
			KameraView camera = next(view, KameraView.class);

			ImageView frame = (ImageView) camera.findViewById(R.id.KameraView_ImageViewFrame);
			waitFor(() -> frame.getDrawable() != null, 10000);
			// The camera request carries the device name "Robo" set by useProfile and the device
			// id.
			assertTrue(server.getMessages().contains("CAMERA#1301#320#240#true#Robo#" + Profile.getDeviceID() + "#"));

			// the group's switchable rows show first; Turn flips to the PTZ pad
			View ptz = camera.findViewById(R.id.KameraPad_ImageButtonUp);
			assertEquals(View.GONE, ((View) ptz.getParent()).getVisibility());
			camera.findViewById(R.id.KameraView_ImageButtonTurn).performClick();
			DashboardTest.idleFor(1500);
			assertEquals(View.VISIBLE, ((View) ptz.getParent()).getVisibility());
			// bursts of pad presses while the stream asks for the next frame (the stand-in answers a
			// request after 200 ms, the app asks again at once): every command and OFF arrive
			int presses = 0;
			for (int round = 0; round < 8; round++) {
				int asked = Collections.frequency(server.getMessages(), "NEXT");
				// Each round starts on a new NEXT, and the 150 ms pause places the burst before
				// the server's 200 ms reply.
				waitFor(() -> Collections.frequency(server.getMessages(), "NEXT") > asked, 10000);
				Thread.sleep(150);
				// Counts every click made in a 50 ms burst; the check below needs exactly this
				// many UP messages.
				for (long end = System.currentTimeMillis() + 50; System.currentTimeMillis() < end; presses++) {
					ptz.performClick();
				}
			}
			int sent = presses;
			// Equality rather than at least, so a lost or doubled command fails the test.
			waitFor(() -> Collections.frequency(server.getMessages(), "UP") == sent, 30000);
			camera.findViewById(R.id.KameraView_ImageButtonBack).performClick();
			waitForServer("OFF");
		} finally {
			Profile.setAnimations(false);
			Profile.setCameraStream(false);
		}
	}
}
