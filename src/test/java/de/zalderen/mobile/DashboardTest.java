/*
 * Tests MainPage after a real connect. It covers the drawer entries and Back with an open drawer,
 * plus the dashboard's weather, counts and device log read from the test server and
 * ObjectsVectorClass. It also covers adding and removing a favourite in the grid. Screens started
 * from MainPage are checked only by the class name in the intent Robolectric records, except where
 * a new MainPage is built to see what persists. The static idleFor and text helpers are shared
 * with other test classes.
 */
package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import de.zalderen.mobile.Fragment.AboutActivity;
import de.zalderen.mobile.Fragment.AlertOverview;
import de.zalderen.mobile.Fragment.ControlOverview;
import de.zalderen.mobile.Fragment.SensorOverview;
import de.zalderen.mobile.Fragment.SettingOverview;
import de.zalderen.mobile.Fragment.mainFragment;
import de.zalderen.mobile.tools.DatabaseHandler;
import de.zalderen.mobile.tools.DeviceHistory;

/** Drawer, dashboard with weather, favourites grid. */
public class DashboardTest extends AppTestBase {

	/** MainPage's drawer navigates 250 ms after a tap. */
	static void idleFor(long ms) {
		// Advances the paused main looper's clock, running every task due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void drawerEntriesOpenTheirScreens() {
		MainPage page = connect();
		// Lets the delayed fragment setup run so content_frame holds mainFragment.
		idleFor(300);
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof mainFragment);
		NavigationView nav = (NavigationView) page.findViewById(R.id.navigation_view);
		// entries and screens are parallel arrays: the drawer item at index i must start the
		// activity at index i.
		int[] entries = {R.id.nav_Groups, R.id.nav_Sensors, R.id.nav_Controls, R.id.nav_Alerts, R.id.nav_Settings,
				R.id.nav_About};
		Class<?>[] screens = {GroupOverview.class, SensorOverview.class, ControlOverview.class, AlertOverview.class,
				SettingOverview.class, AboutActivity.class};
		for (int i = 0; i < entries.length; i++) {
			nav.getMenu().performIdentifierAction(entries[i], 0);
			idleFor(300);
			Intent started = shadowOf(page).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		DrawerLayout drawer = (DrawerLayout) page.findViewById(R.id.drawer_layout);
		// Opens the drawer without animation, so it is fully open before Back is pressed.
		drawer.openDrawer(GravityCompat.START, false);
		// With the drawer open, Back should close it rather than finish the page.
		page.onBackPressed();
		// Robolectric draws no frames, so the drawer's settling step (computeScroll, run on draw) is driven here
		for (int i = 0; i < 40; i++) {
			idleFor(20);
			drawer.computeScroll();
		}
		idle();
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		// Proves that the Back press was used up by the drawer.
		assertFalse(page.isFinishing());
	}

	@Test
	public void dashboardShowsCountsLogAndWeatherOfSavedLocation() {
		// the location Settings saves for the profile connect() uses (device name "Robo")
		new DatabaseHandler(RuntimeEnvironment.getApplication())
				.addNewProfile(new DeviceHistory("Robo", "52.52", "13.405", true, true, true, true));
		MainPage page = connect();
		idleFor(300);
		// Weather arrives on another thread, so the looper is polled until the temperature text
		// shows.
		waitFor(() -> "71\u00B0".equals(text(page, R.id.main_center_text)), 10000);
		// The request carries the saved coordinates and metric units.
		assertTrue(server.getMessages().contains("WEATHER?lat=52.52&lon=13.405&units=metric&lang=en&appid=YOUR_OPENWEATHER_API_KEY"));
		assertEquals("CLEAR SKY", text(page, R.id.main_center_below1_text));
		// Minimum and maximum temperature, followed by the relative humidity in brackets.
		assertEquals("64\u00B0-75\u00B0(Rh:55%)", text(page, R.id.main_center_below2_text));
		assertEquals("Cleveland", text(page, R.id.main_bottom_text));
		assertEquals(R.drawable.clear_sky_day,
				shadowOf(page.findViewById(R.id.main_image).getBackground()).getCreatedFromResId());

		assertEquals("4 Groups", text(page, R.id.mid_left_content_text));
		// Counts come from the loaded house: 4 groups and 9 sensors.
		assertEquals("9 Sensor", text(page, R.id.mid_right_content_text));

		ListView log = (ListView) page.findViewById(R.id.DeviceLogListView);
		View row = log.getAdapter().getView(0, null, log);
		assertEquals("Light is On/Device is ON in GROUND FLOOR", ((TextView) row.findViewById(R.id.Device_log_name)).getText().toString());
		// Clicking a device log row opens AlertOverview.
		log.performItemClick(row, 0, 0);
		assertEquals(AlertOverview.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.mid_left_content_image).performClick();
		assertEquals(GroupOverview.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.mid_right_content_image).performClick();
		assertEquals(SensorOverview.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.main_settingbtn).performClick();
		assertEquals(SettingOverview.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// a reply without weather entries; a sensor in a subgroup counts once
		server.setWeather("52.52", "13.405", "10", "8", "12", "80", "", "", "Nowhere");
		// Moving the first activated sensor of group 7 under group 3 raises the count from 9 to
		// 10.
		ObjectsVectorClass.getAktivierteSensoren(7).get(0).setGruppenid(3);
		// A MainPage built without an intent asks for the weather again and recounts.
		MainPage again = Robolectric.buildActivity(MainPage.class).setup().get();
		idleFor(300);
		waitFor(() -> "Nowhere".equals(text(again, R.id.main_bottom_text)), 10000);
		assertEquals("N/A", text(again, R.id.main_center_below1_text));
		assertEquals("10 Sensor", text(again, R.id.mid_right_content_text));
	}

	@Test
	public void favouriteIsAddedKeptAndDeleted() {
		MainPage page = connect();
		idleFor(300);
		GridView grid = (GridView) page.findViewById(R.id.ContentGridView);
		// Before any favourite, the grid shows one cell; clicking it opens the sensor picker.
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		idle();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		// The picker item is found by its label, so it does not depend on its position in the
		// list.
		int temperature = Arrays.asList(shadowOf(add).getItems()).indexOf("Temperature");
		shadowOf(add).clickOnItem(temperature);
		idle();
		assertEquals(2, grid.getAdapter().getCount());
		// The new favourite takes position 0, ahead of the cell that was there before.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("Temperature", ((TextView) cell.findViewById(R.id.appName)).getText().toString());
		// Temperature and humidity of the chosen sensor are shown in one line, separated by "|".
		assertEquals("71.5\u00B0F | 45 %", ((TextView) cell.findViewById(R.id.SensorDetail)).getText().toString());
		assertTrue(((ImageView) cell.findViewById(R.id.Icon)).getDrawable() instanceof BitmapDrawable);

		// A new MainPage still shows 2 cells, which shows the favourite outlived the first page.
		page = Robolectric.buildActivity(MainPage.class).setup().get();
		idleFor(300);
		grid = (GridView) page.findViewById(R.id.ContentGridView);
		assertEquals(2, grid.getAdapter().getCount());
		// A long click on position 0, confirmed with the positive button, removes the favourite
		// again.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, grid.getAdapter().getCount());
	}

	static String text(android.app.Activity activity, int id) {
		// Throws ClassCastException if the view with this id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
