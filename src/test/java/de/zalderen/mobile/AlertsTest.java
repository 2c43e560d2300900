/*
 * Drives the alert features end to end against the test server. Each test connects, then opens
 * screens through MainPage's drawer or GroupOverview's footer, and sends device commands with
 * BoSe.sendCommand. It then waits until the app's own threads have applied the house's reply.
 * startAlerts runs the alert service by hand from the intent GroupOverview queued. Its
 * notifications are then read by id.
 */
package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.time.Duration;

import de.zalderen.mobile.Fragment.AlertOverview;
import de.zalderen.mobile.tools.TestService;

/** Alerts overview, server configuration and alert notifications. */
public class AlertsTest extends AppTestBase {

	@Test
	public void alertOverviewListsTheOpenWindow() {
		// Every test begins from a connected session, since the alert rows come from the house
		// data that the connect step loads.
		MainPage main = connect();
		AlertOverview alerts = drawer(main, R.id.nav_Alerts, AlertOverview.class);
		ListView list = alerts.findViewById(R.id.AlertListView);
		ListAdapter adapter = list.getAdapter();
		// Collects over all rows with |=, so a single matching row is enough. The assert inside
		// the loop still checks every row.
		boolean window = false;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a new row view for each index.
			View row = adapter.getView(i, null, list);
			String text = ((TextView) row.findViewById(R.id.Device_log_name)).getText().toString();
			// Only the start and end of the text are fixed, so any wording between them passes.
			window |= text.startsWith("Window is Open") && text.endsWith(" in UPPER FLOOR");
			assertFalse(((TextView) row.findViewById(R.id.device_log_timestamp)).getText().toString().isEmpty());
		}
		assertTrue(window);
	}

	/** The Ground Floor's lights are its garden timer and its dimmer: 255 is the dimmer's off state, 40 % is on. */
	@Test
	public void offDimmerIsNoLight() {
		MainPage main = connect();
		// After this command, function 1 of object 18 must report state 112 before the alert list
		// is read again.
		BoSe.sendCommand("F#18#0#1#0");
		waitFor(() -> ObjectsVectorClass.getFunktion(18, 1).getAktueller_zustand() == 112, 10000);
		// drawer() builds a fresh AlertOverview each time, so the first row reflects the state at
		// that moment.
		assertEquals("Device is ON in GROUND FLOOR", firstMessage(drawer(main, R.id.nav_Alerts, AlertOverview.class)));
		BoSe.sendCommand("F#23#1#1#40");
		waitFor(() -> ObjectsVectorClass.getFunktion(23, 1).getAktueller_zustand() == 40, 10000);
		// The light part of the Ground Floor message returns only once object 23 reads 40.
		assertEquals("Light is On/Device is ON in GROUND FLOOR", firstMessage(drawer(main, R.id.nav_Alerts, AlertOverview.class)));
	}

	private static String firstMessage(AlertOverview alerts) {
		ListView list = alerts.findViewById(R.id.AlertListView);
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.Device_log_name)).getText().toString();
	}

	@Test
	public void configurationBackSendsAndSavesAndContactAlertNotifies() throws Exception {
		MainPage main = connect();
		GroupOverview groups = drawer(main, R.id.nav_Groups, GroupOverview.class);
		// The footer click makes GroupOverview start ServerConfiguration, which next() then builds
		// from the recorded intent.
		groups.findViewById(R.id.linearLayoutFooter).performClick();
		ServerConfiguration config = next(groups, ServerConfiguration.class);
		// Starting states of the first two toggles before any change: the first off, the second
		// on.
		assertFalse(((ToggleButton) config.findViewById(R.id.ToggleButton01)).isChecked());
		assertTrue(((ToggleButton) config.findViewById(R.id.ToggleButton02)).isChecked());
		ToggleButton contact = config.findViewById(R.id.ContactAlertToggle);
		assertFalse(contact.isChecked());
		contact.performClick();
		// Back is what sends the settings to the server and saves them; leaving by any other path
		// is not tested here.
		config.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForServer("COMMAND#K#1");
		// The other commands sent with it are checked only by containment, so their order in the
		// log is not fixed.
		assertTrue(server.getMessages().containsAll(java.util.Arrays.asList("COMMAND#E#0", "COMMAND#A#0")));
		assertEquals(getString(R.string.MSG_SettingsSend), ShadowToast.getTextOfLatestToast());
		DataInputStream in = new DataInputStream(RuntimeEnvironment.getApplication().openFileInput(ServerConfiguration.AlertTextFile));
		// The four flags are read in the order written; only the contact toggle was switched, and
		// exactly one flag is true.
		assertEquals("false false true false", in.readBoolean() + " " + in.readBoolean() + " " + in.readBoolean() + " " + in.readBoolean());
		in.close();

		// the service GroupOverview starts posts the open window of the Upper Floor once
		NotificationManager nm = startAlerts(groups);
		waitFor(() -> shadowOf(nm).size() > 0, 10000);
		// The extra 1.5 s gives a duplicate post time to appear, so the next assert can prove the
		// notification was posted once.
		Thread.sleep(1500);
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("WINDOW OPEN in UPPER FLOOR", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));

		// Back on the start screen finishes instead of exiting while an alert is on
		bose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Finishing BoSe, instead of sending a quit, is the path taken while an alert is on.
		assertTrue(bose.isFinishing());
	}

	/**
	 * Light and device alerts: the Upper Floor has "Device ON"; the Ground Floor's garden timer goes
	 * off and its "LIGHT ON/Device ON" becomes the Upper Floor's text, which is notified all the same.
	 */
	@Test
	public void groupAlertTakingAnotherGroupsTextNotifies() {
		MainPage main = connect();
		GroupOverview groups = drawer(main, R.id.nav_Groups, GroupOverview.class);
		groups.findViewById(R.id.linearLayoutFooter).performClick();
		ServerConfiguration config = next(groups, ServerConfiguration.class);
		config.findViewById(R.id.LightAlertToggle).performClick();
		config.findViewById(R.id.DeviceAlertToggle).performClick();
		// Back stores both switched toggles before the service starts, so the service reads the
		// new choices.
		config.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		NotificationManager nm = startAlerts(groups);
		// Ids 1 and 2 carry the Ground and Upper Floor texts; both must match in the same poll.
		waitFor(() -> "Device ON in UPPER FLOOR".equals(text(nm, 2))
				&& "LIGHT ON/Device ON in GROUND FLOOR".equals(text(nm, 1)), 10000);
		BoSe.sendCommand("F#18#0#1#0");
		// After object 18 is switched, the Ground Floor notification under id 1 is replaced with
		// the device-only text.
		waitFor(() -> "Device ON in GROUND FLOOR".equals(text(nm, 1)), 10000);
	}

	/** Starts the alert service GroupOverview started, as the system would. */
	private static NotificationManager startAlerts(GroupOverview groups) {
		Intent started;
		do {
			// Takes started services off the recorded queue in order and skips every one that is
			// not TestService.
			started = shadowOf(groups).getNextStartedService();
		} while (!started.getComponent().getClassName().equals(TestService.class.getName()));
		// Robolectric only records startService calls, so the service is created and given one
		// start command here. The arguments are flags 0 and start id 1.
		Robolectric.buildService(TestService.class, started).create().startCommand(0, 1);
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static String text(NotificationManager nm, int id) {
		Notification n = shadowOf(nm).getNotification(id);
		// Returns null while no notification with that id exists, so waitFor keeps polling instead
		// of failing.
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	private <T extends android.app.Activity> T drawer(MainPage main, int item, Class<T> type) {
		main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(item));
		// MainPage navigates shortly after a tap, so the main looper clock is moved 300 ms before
		// the started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return next(main, type);
	}
}
