package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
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
}
