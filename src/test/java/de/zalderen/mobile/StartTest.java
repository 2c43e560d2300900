/*
 * Robolectric tests of how BoSe starts: accepting the licence leads to the start screen, the Info
 * dialog leads to its Changelog and License dialogs, the changelog appears after a versionCode
 * rise, and a start goes on with READ_PHONE_STATE denied for good. Each test starts BoSe through
 * startBoSe and reads the newest dialog through ShadowAlertDialog. So ShadowAlertDialog.reset is
 * needed before a dialog from an earlier activity could be mistaken for a new one.
 */
package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** Start, licence, start screen. */
public class StartTest extends AppTestBase {

	@Test
	public void licenceAcceptLeadsToStartScreen() {
		// The placeholder is set before the start, so the assertNotEquals after it shows that the
		// start replaced it.
		BoSe.SetDeviceID("000000000000000");
		startBoSe();
		assertTrue(Profile.isLicenseAccepted());
		// the permission is granted from an earlier run: the device ID is read, and the profiles keep it
		assertNotEquals("000000000000000", BoSe.GetDeviceID());
		// The ID the activity holds is the one Profile stores.
		assertEquals(BoSe.GetDeviceID(), Profile.getDeviceID());
		// All three start buttons must be visible once the licence is accepted.
		for (int id : new int[] {R.id.ButtonConnect, R.id.ButtonOptions, R.id.ButtonInfo}) {
			assertEquals(View.VISIBLE, bose.findViewById(id).getVisibility());
		}
		assertNotNull(((android.widget.TextView) bose.findViewById(R.id.main_titile)).getTypeface());
	}

	@Test
	public void infoWithNewsAndLicenseAndChangelogOncePerVersion() {
		startBoSe();
		bose.findViewById(R.id.ButtonInfo).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(getString(R.string.Info), shadowOf(info).getTitle());
		String msg = String.valueOf(shadowOf(info).getMessage());
		assertTrue(msg, msg.startsWith("BoSe\nRemote control") && msg.endsWith("Version: 1.0"));
		// The neutral button of Info opens the Changelog dialog, and the negative button (55)
		// opens the License dialog.
		info.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(getString(R.string.Changelog), latestTitle());
		bose.findViewById(R.id.ButtonInfo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(getString(R.string.License), latestTitle());

		// an update raises the versionCode: the next start shows the changelog, the one after not
		PackageInfo installed = shadowOf(bose.getPackageManager()).getInternalMutablePackageInfo(bose.getPackageName());
		// Both the int field and the long version code are raised, so the new value is seen
		// whichever of the two the app reads.
		installed.versionCode = Profile.getVersionCode() + 1;
		installed.setLongVersionCode(installed.versionCode);
		// After the reset, latestTitle and the null check see only dialogs shown by the activity
		// built next.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(BoSe.class).setup();
		assertEquals(getString(R.string.Changelog), latestTitle());
		// The first start after the update stores the new versionCode in Profile. That is why the
		// second start (67) shows no dialog.
		assertEquals(installed.versionCode, Profile.getVersionCode());
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(BoSe.class).setup();
		idle();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void permissionDeniedForGoodStartsWithoutIt() throws Exception {
		// The permission is denied on the application's shadow, so BoSe cannot read the device ID.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		// no ID was ever read on this device: profiles.dat holds the placeholder
		Field stored = Profile.class.getDeclaredField("deviceID");
		stored.setAccessible(true);
		Object deviceID = stored.get(null);
		stored.set(null, "000000000000000");
		startBoSe();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Object request = shadowOf(bose).getLastRequestedPermission();
		// "don't ask again": the system answers at once, denied, and there is no rationale to show
		bose.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
				new int[] {PackageManager.PERMISSION_DENIED});
		// assertSame shows that the denied answer started no second request: the shadow's last
		// request is still the same object.
		assertSame(request, shadowOf(bose).getLastRequestedPermission());
		acceptLicence();
		bose.findViewById(R.id.ButtonOptions).performClick();
		Options options = next(bose, Options.class);
		// Options labels whatever ID BoSe holds after the denial.
		assertEquals(getString(R.string.DeviceID) + ": " + BoSe.GetDeviceID(),
				((TextView) options.findViewById(R.id.TextViewIMEI)).getText().toString());
		options.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The profile points at the loopback server with the test key, so Connect reaches it.
		useProfile("127.0.0.1", KEY);
		bose.findViewById(R.id.ButtonConnect).performClick();
		// past the permission request and Options, COMPLETE opens MainPage
		waitFor(() -> {
			ShadowActivity.IntentForResult started = shadowOf(bose).getNextStartedActivityForResult();
			return started != null && started.intent.getComponent() != null
					&& started.intent.getComponent().getClassName().equals(MainPage.class.getName());
		}, 15000);
		stored.set(null, deviceID);
	}

	/**
	 * Runs idle first so that the dialog a click opened is the latest one, then turns its title
	 * into a String that assertEquals can compare.
	 */
	private static String latestTitle() {
		idle();
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
