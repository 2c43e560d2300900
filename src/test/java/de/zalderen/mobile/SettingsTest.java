package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import de.zalderen.mobile.Fragment.AboutActivity;
import de.zalderen.mobile.Fragment.SettingOverview;

/** Settings (location, log switches), About. */
@Config(shadows = SettingsTest.GivenGeocoder.class)
public class SettingsTest extends AppTestBase {

	/**
	 * Geocoder answers what the test gives it (Robolectric's own shadow answers only the listener
	 * form of getFromLocationName, not the one Settings calls).
	 */
	@Implements(Geocoder.class)
	public static class GivenGeocoder {
		/**
		 * These fields are static and shared between the test and the shadow: answer must be set
		 * before the lookup button is tapped, and asked records the query. Both keep their values
		 * across tests in the same JVM.
		 */
		static String asked;
		static List<Address> answer;

		/**
		 * The result is returned as given, whatever maxResults is.
		 */
		@Implementation
		protected List<Address> getFromLocationName(String locationName, int maxResults) {
			asked = locationName;
			return answer;
		}
	}

	@Test
	public void locationIsSavedShownAgainAndUsedForTheWeather() {
		MainPage page = connect();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		page.findViewById(R.id.main_settingbtn).performClick();
		SettingOverview settings = next(page, SettingOverview.class);

		Address berlin = new Address(Locale.GERMANY);
		berlin.setLatitude(52.52);
		berlin.setLongitude(13.405);
		GivenGeocoder.answer = Collections.singletonList(berlin);
		((EditText) settings.findViewById(R.id.ZipCodeValue)).setText("10115");
		settings.findViewById(R.id.CurrentlocationBtn).performClick();
		assertEquals("10115", GivenGeocoder.asked);
		// Right after the lookup the coordinates are shown with three decimals, so 52.52 becomes
		// "52.520"; once the screen is reloaded, the saved value shows as "52.52".
		assertEquals("52.520", text(settings, R.id.latitudeValue));
		assertEquals("13.405", text(settings, R.id.longitudeValue));
		settings.findViewById(R.id.lightLogSwitch).performClick();
		settings.findViewById(R.id.SetlocationBtn).performClick();
		assertEquals("Setting Saved !!!", ShadowToast.getTextOfLatestToast());
		// The weather request carries the coordinates as saved: 52.52 and 13.405.
		waitForServer("WEATHER?lat=52.52&lon=13.405&");

		// a second save updates the profile's row
		settings = Robolectric.buildActivity(SettingOverview.class).setup().get();
		// A new SettingOverview reads the saved values, so what it shows proves they were stored.
		assertEquals("52.52", text(settings, R.id.latitudeValue));
		assertEquals("13.405", text(settings, R.id.longitudeValue));
		assertTrue(((Switch) settings.findViewById(R.id.lightLogSwitch)).isChecked());
		// Only the light log switch was turned on before the save; the timer log stayed off.
		assertFalse(((Switch) settings.findViewById(R.id.timerLogSwitch)).isChecked());
		((EditText) settings.findViewById(R.id.latitudeValue)).setText("48.137");
		settings.findViewById(R.id.timerLogSwitch).performClick();
		settings.findViewById(R.id.SetlocationBtn).performClick();
		// A third instance shows that the edited latitude and the timer switch survived the second
		// save.
		settings = Robolectric.buildActivity(SettingOverview.class).setup().get();
		assertEquals("48.137", text(settings, R.id.latitudeValue));
		assertTrue(((Switch) settings.findViewById(R.id.timerLogSwitch)).isChecked());
	}

	@Test
	public void aboutShowsNameAndVersion() {
		MainPage page = connect();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		((NavigationView) page.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_About, 0);
		// Opening About from the drawer posts work, so the looper has to run before the started
		// activity is fetched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AboutActivity about = next(page, AboutActivity.class);
		assertEquals("BoSe", text(about, R.id.aboutName));
		assertEquals("Version: 1.0", text(about, R.id.aboutVersion));
		assertTrue(text(about, R.id.aboutCopyright).startsWith("Remote control"));
	}

	/**
	 * The view must be a TextView in the activity's layout.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
