package de.zalderen.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubs.HouseServer;

/**
 * Starts the stand-in server on 127.0.0.1 for each test and drives the app as a user would:
 * BoSe with the phone permission granted, the licence accepted, the selected profile pointed at
 * the stand-in server, Connect until MainPage opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Must match the key the server accepts; ConnectTest uses a different value to get WRONGKEY.
	 */
	public static final String KEY = "house-key-1";

	protected HouseServer server;
	protected BoSe bose;

	@Before
	public void startServer() throws Exception {
		server = HouseServer.start(HouseServer.MAIN_PORT, HouseServer.CAMERA_PORT, HouseServer.WEATHER_PORT,
				new File("stubs/server/house.txt"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stopServer() {
		// The connection and the object vectors live in static fields that outlast the activities,
		// so they are cleared to keep one test's session out of the next.
		if (BoSe.dataTransfer != null) {
			BoSe.dataTransfer.connected = false;
			BoSe.dataTransfer = null;
		}
		ObjectsVectorClass.resetVectors();
		server.stop();
	}

	/** Starts the launcher activity and accepts the licence when it asks. */
	protected BoSe startBoSe() {
		bose = Robolectric.buildActivity(BoSe.class).setup().get();
		acceptLicence();
		return bose;
	}

	protected void acceptLicence() {
		idle();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only the licence dialog is accepted; any other dialog stays open.
		if (dialog != null && dialog.isShowing()
				&& getString(R.string.License).equals(String.valueOf(shadowOf(dialog).getTitle()))) {
			dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
	}

	/** Points the selected profile at the stand-in server (the profile's server setting). */
	protected void useProfile(String address, String key) {
		Profile profile = Profile.getSelectedProfile();
		profile.setDeviceName("Robo");
		profile.setAddress(address);
		profile.setKey(key);
		Profile.saveProfiles();
	}

	/** BoSe up, profile on 127.0.0.1, Connect, and the MainPage that COMPLETE opens. */
	protected MainPage connect() {
		startBoSe();
		useProfile("127.0.0.1", KEY);
		((ImageButton) bose.findViewById(R.id.ButtonConnect)).performClick();
		// BoSe starts MainPage for result only after the server's data has arrived, which can take
		// up to 15 s.
		waitFor(() -> shadowOf(bose).peekNextStartedActivityForResult() != null, 15000);
		Intent intent = shadowOf(bose).getNextStartedActivityForResult().intent;
		// Robolectric does not launch started activities, so MainPage is built from the captured
		// intent.
		MainPage mainPage = Robolectric.buildActivity(MainPage.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		return mainPage;
	}

	/** Starts the activity the given one started last. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with the intent in the message when nothing, or another activity, was started.
		assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: the app's threads post to it. */
	protected static void waitFor(BooleanSupplier condition, long timeoutMs) {
		// The condition is checked before the deadline, so a condition that already holds never
		// times out.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The pause gives the app's threads time to post to the main looper.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the stand-in server has received a message starting with prefix. */
	protected void waitForServer(String prefix) {
		waitFor(() -> server.getMessages().stream().anyMatch(m -> m.startsWith(prefix)), 10000);
	}
}
