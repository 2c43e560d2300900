/*
 * Checks the Options screen and how profiles are chosen and activated. The first test switches
 * profiles with the spinner, edits the fields and toggles, and saves by pressing Back. It then
 * reads profiles.dat back byte by byte, checks the demo button, and chooses a profile from the
 * dialog that a long press on Connect opens. The second test activates with the key "setup" and
 * checks that the key the server issued is stored. Profile keeps its selection and flags in static
 * state, so the first test puts them back at its end for the tests that follow.
 */
package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/** Profiles (Options, long-press chooser) and activation. */
public class ProfilesTest extends AppTestBase {

	@Test
	public void optionsSaveOnBackAndLongPressChoosesProfile() throws Exception {
		Options options = openOptions();
		// The device ID is shown after the DeviceID label and ": ".
		assertEquals(getString(R.string.DeviceID) + ": " + BoSe.GetDeviceID(),
				((TextView) options.findViewById(R.id.TextViewIMEI)).getText().toString());
		// no IMEI here, and the platform withholds the serial: the substitute ID is no placeholder
		assertNotEquals(Build.UNKNOWN, BoSe.GetDeviceID());
		Spinner spinner = options.findViewById(R.id.SpinnerProfiles);
		Profile home = Profile.getSelectedProfile();
		// The spinner holds the profile objects themselves, and it starts on the selected one.
		assertSame(home, spinner.getSelectedItem());
		// the spinner switches profiles and shows the chosen one
		spinner.setSelection(Profile.getAllProfiles().indexOf(Profile.getAllProfiles().stream()
				.filter(p -> p.getName().equals("vBox")).findFirst().get()));
		// Lets the spinner's selection listener run, so the name field shows the chosen profile
		// before it is read.
		idle();
		assertEquals("vBox", text(options, R.id.EditTextProfileName));
		// Switches back, so the edits below are saved to the profile that was selected at the
		// start.
		spinner.setSelection(Profile.getAllProfiles().indexOf(home));
		idle();
		assertSame(home, Profile.getSelectedProfile());

		((EditText) options.findViewById(R.id.EditTextName)).setText("Robo");
		((EditText) options.findViewById(R.id.EditTextProfileName)).setText("Home");
		((EditText) options.findViewById(R.id.EditTextServer)).setText("127.0.0.1");
		((EditText) options.findViewById(R.id.EditTextKey)).setText(KEY);
		// Inverting the current flags makes the saved booleans differ from the earlier state, so
		// reading them back proves they were written.
		boolean stream = !Profile.isCameraStream();
		boolean animations = !Profile.isAnimations();
		((ToggleButton) options.findViewById(R.id.ToggleButtonCameraStream)).setChecked(stream);
		((ToggleButton) options.findViewById(R.id.ToggleButtonAnimations)).setChecked(animations);
		// Pressing Back saves the screen and finishes it; no separate save button is pressed.
		options.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(options.isFinishing());

		// profiles.dat: the profiles, then selected index, autoConnect, cameraStream, animations
		DataInputStream in = new DataInputStream(new FileInputStream(
				RuntimeEnvironment.getApplication().getFileStreamPath(BoSe.ProfileTextFile)));
		List<Profile> saved = new ArrayList<>();
		// Each profile is stored as its length in bytes followed by that many bytes, and
		// Profile(byte[]) rebuilds it.
		for (int n = in.readInt(); n > 0; n--) {
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			saved.add(new Profile(data));
		}
		// each profile comes back with its own id
		for (int i = 0; i < saved.size(); i++) {
			assertEquals(Profile.getProfileForIndex(i).getId(), saved.get(i).getId());
		}
		// The selected index refers to the profile list just read.
		Profile stored = saved.get(in.readInt());
		assertEquals("Robo#Home#127.0.0.1#" + KEY, stored.toString().substring(stored.toString().indexOf('#') + 1));
		// autoConnect was not touched, so it is stored as false.
		assertFalse(in.readBoolean());
		assertEquals(stream, in.readBoolean());
		assertEquals(animations, in.readBoolean());
		in.close();

		options.findViewById(R.id.demo).performClick();
		assertEquals(demo_vedio.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());

		// long press on Connect offers the profiles with a key; choosing vBox selects vBox
		bose.findViewById(R.id.ButtonConnect).performLongClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(getString(R.string.TITLE_SELECT_PROFILES), String.valueOf(shadowOf(chooser).getTitle()));
		// The chooser's custom view is a LinearLayout whose first child is the profile spinner.
		Spinner profiles = (Spinner) ((LinearLayout) shadowOf(chooser).getView()).getChildAt(0);
		int vBox = -1;
		for (int i = 0; i < profiles.getCount(); i++) {
			Profile p = (Profile) profiles.getItemAtPosition(i);
			assertFalse(p.getKey().isEmpty());
			// If several profiles had that name, the last index would be kept.
			vBox = p.getName().equals("vBox") ? i : vBox;
		}
		assertTrue(profiles.getCount() >= 2 && vBox >= 0);
		profiles.setSelection(vBox);
		idle();
		// Selecting an entry is enough to switch the profile and close the chooser, with no
		// confirm button.
		assertEquals("vBox", Profile.getSelectedProfile().getName());
		assertFalse(chooser.isShowing());
		// the next tests in this JVM keep the settings they started with
		Profile.setCameraStream(!stream);
		Profile.setAnimations(!animations);
		Profile.setSelectedProfile(Profile.getAllProfiles().indexOf(home));
	}

	@Test
	public void activateStoresTheIssuedKey() {
		Options options = openOptions();
		((EditText) options.findViewById(R.id.EditTextServer)).setText("127.0.0.1");
		((EditText) options.findViewById(R.id.EditTextKey)).setText("setup");
		options.findViewById(R.id.ButtonActivate).performClick();
		// Activation runs against the server, so the test polls for up to 10 s until the ACTIVATED
		// message dialog appears.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && getString(R.string.ACTIVATED)
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000);
		List<String> keys = server.getKeys();
		// The server records three keys, and the third one is the key that the selected profile
		// now holds.
		assertEquals(3, keys.size());
		assertEquals(keys.get(2), Profile.getSelectedProfile().getKey());
		// Confirming the activation dialog is what finishes Options.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(options.isFinishing());
	}

	private Options openOptions() {
		startBoSe();
		bose.findViewById(R.id.ButtonOptions).performClick();
		// next hands back the Options activity that the Options button started from the BoSe
		// screen.
		return next(bose, Options.class);
	}

	private static String text(Options options, int id) {
		return ((EditText) options.findViewById(id)).getText().toString();
	}
}
