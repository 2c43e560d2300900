package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1: start, licence, start screen. */
public class StartTest extends AppTestBase {

	@Test
	public void licenceAcceptLeadsToStartScreen() {
		startBoSe();
		assertTrue(Profile.isLicenseAccepted());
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
		info.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(getString(R.string.Changelog), latestTitle());
		bose.findViewById(R.id.ButtonInfo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(getString(R.string.License), latestTitle());

		// an update raises the versionCode: the next start shows the changelog, the one after not
		PackageInfo installed = shadowOf(bose.getPackageManager()).getInternalMutablePackageInfo(bose.getPackageName());
		installed.versionCode = Profile.getVersionCode() + 1;
		installed.setLongVersionCode(installed.versionCode);
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(BoSe.class).setup();
		assertEquals(getString(R.string.Changelog), latestTitle());
		assertEquals(installed.versionCode, Profile.getVersionCode());
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(BoSe.class).setup();
		idle();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	private static String latestTitle() {
		idle();
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
