package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sdsmdg.harjot.crollerTest.Croller;

import de.zalderen.mobile.sensor.SchaltuhrViewController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Sensor rows and their dialogs, meters and weather station (GroupView of their group). */
public class SensorsTest extends AppTestBase {

	/**
	 * Heat pump 204 (set point 71.6, shown as 72, range 60..80, mode HEAT): the shown value sent
	 * unchanged sends nothing, 90 sends nothing and keeps the dialog, a mode tapped in a dialog closed
	 * without Send is not sent later, the dial at 75 sends SH# and the row shows the server's new
	 * set point, and a tapped mode sends SHF#.
	 */
	@Test
	public void heatingDialogSendsSetPointAndMode() {
		GroupView view = openGroup(1);
		View row = row(view, "Heat Pump");
		assertTrue(texts(row).containsAll(Arrays.asList("Room Temp:70.0\u00b0F", "Set point: 72\u00b0F/ HEAT")));

		AlertDialog dialog = tap(row);
		assertEquals("72", field(dialog).getText().toString());
		// below the dial, Send still gets its room
		assertTrue(button(dialog, "Send").getHeight() > 0);
		button(dialog, "Send").performClick();
		assertFalse(dialog.isShowing());

		dialog = tap(row);
		field(dialog).setText("90");
		button(dialog, "Send").performClick();
		// 90 is outside 60..80, so Send is refused and the dialog stays open.
		assertTrue(dialog.isShowing());
		button(dialog, "COOL").performClick();
		// Cancelled without Send, so the COOL tapped above must never reach the server.
		dialog.cancel();

		dialog = tap(row);
		// Dial progress runs 31 below the shown value, so progress 44 shows 75, as the next line
		// checks.
		find(dialog.getWindow().getDecorView(), Croller.class).get(0).setProgress(75 - 31);
		assertEquals("75", field(dialog).getText().toString());
		button(dialog, "Send").performClick();
		// The row shows the set point the server sends back, not the one typed.
		waitFor(() -> texts(row).stream().anyMatch(t -> t.startsWith("Set point: 75\u00b0F")), 10000);

		dialog = tap(row);
		button(dialog, "COOL").performClick();
		button(dialog, "Send").performClick();
		waitForServer("COMMAND#SHF#");
		// Only these two SH messages, in this order: nothing from the unchanged send, the refused
		// 90 or the cancelled COOL.
		assertEquals(Arrays.asList("COMMAND#SH#204#1#75", "COMMAND#SHF#204#1#2"), server.getMessages().stream()
				.filter(m -> m.startsWith("COMMAND#SH")).collect(Collectors.toList()));
	}

	/** Garden timer 206 (function 18): 14 pages; Refresh sends a page's read requests, Send writes its values. */
	@Test
	public void timerPageSendWritesItsCommands() {
		AlertDialog dialog = tap(row(openGroup(1), "Garden Timer"));
		List<SchaltuhrViewController> pages = find(dialog.getWindow().getDecorView(), SchaltuhrViewController.class);
		assertEquals(14, pages.size());
		// beside and below the time pickers, the buttons and weekday spinners of every page get their room
		for (SchaltuhrViewController p : pages) {
			// Buttons without text are left out; every labelled button must have a non-zero
			// height.
			assertTrue(find(p, Button.class).stream().filter(b -> b.getText().length() > 0).allMatch(b -> b.getHeight() > 0));
			assertTrue(find(p, Spinner.class).stream().allMatch(sp -> sp.getWidth() > 0));
		}

		button(pages.get(0), "Refresh").performClick();
		View page = pages.get(3);
		assertEquals("Switching time 1", texts(page).get(0));
		find(page, CheckBox.class).get(0).setChecked(true);
		find(page, TimePicker.class).get(0).setHour(6);
		button(page, "Send").performClick();
		// Every write of the page shares this prefix; the tail after it differs per value.
		String prefix = "COMMAND#F#18#0#1#00#8#0#";
		// "0#13" is expected last (see the list below), so once it arrives the whole page has been
		// sent.
		waitForServer(prefix + "0#13");
		List<String> sent = server.getMessages().stream().filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
		// Fifteen writes in fixed order; "6#-120" carries the hour set to 6 above.
		assertEquals(Arrays.asList("0#0", "1#-121", "6#-120", "0#-119", "1#-118", "0#-117", "0#-116", "1#-115",
				"0#7", "0#8", "0#9", "0#10", "0#11", "0#12", "0#13"),
				sent.stream().map(m -> m.substring(prefix.length())).collect(Collectors.toList()));
		// Send also closes the dialog.
		assertFalse(dialog.isShowing());
	}

	/** Power meter 601 and weather station 602 in Upper Floor; the channel dialog's arrows wrap round. */
	@Test
	public void meterAndWeatherStationRows() {
		GroupView view = openGroup(2);
		List<String> meter = texts(row(view, "Power Meter"));
		// The row texts are the failure message, so a mismatch shows what was actually displayed.
		assertTrue(meter.toString(), meter.containsAll(Arrays.asList("230.50 W", "1234.50 kWh")));
		View station = row(view, "Weather Station");
		assertTrue(texts(station).containsAll(Arrays.asList("Temperature: 19 \u00b0C", "Humidity: 62 %")));
		// a type 39 room temperature of 70\u00b0F is not shown as warm (red)
		TextView room = find(row(view, "Room Thermostat"), TextView.class).stream()
				.filter(t -> t.getText().toString().equals("70\u00b0F")).findFirst().get();
		assertEquals(android.graphics.Color.BLUE, room.getCurrentTextColor());

		AlertDialog dialog = tap(station);
		List<ImageButton> arrows = find(dialog.getWindow().getDecorView(), ImageButton.class);
		TextView data = find(dialog.getWindow().getDecorView(), TextView.class).stream()
				.filter(t -> t.getText().toString().startsWith("Temperature")).findFirst().get();
		assertEquals("Temperature: 19 \u00b0C\nHumidity: 62 %\n", data.getText().toString());
		// With two channels, the right arrow from the second wraps back to the first, and the left
		// arrow from the first goes to the second.
		arrows.get(1).performClick();
		assertEquals("Speed: 3 m/s\nRain: 0 mm\n", data.getText().toString());
		arrows.get(1).performClick();
		assertEquals("Temperature: 19 \u00b0C\nHumidity: 62 %\n", data.getText().toString());
		arrows.get(0).performClick();
		assertEquals("Speed: 3 m/s\nRain: 0 mm\n", data.getText().toString());
		button(dialog, "Close").performClick();
		// After Close the row keeps the channel that was last shown in the dialog.
		assertTrue(texts(station).containsAll(Arrays.asList("Speed: 3 m/s", "Rain: 0 mm")));
	}

	private GroupView openGroup(int id) {
		connect();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupView.class).putExtra("GROUP", id);
		return Robolectric.buildActivity(GroupView.class, intent).setup().get();
	}

	/** The last row whose first text is the name (a sensor's row follows its function's). */
	private static View row(GroupView view, String name) {
		// Returns null when no row matches; with several matches the last one wins.
		View found = null;
		for (RelativeLayout row : find(view.findViewById(R.id.GroupView_LinearLayoutCenter), RelativeLayout.class)) {
			List<String> texts = texts(row);
			if (!texts.isEmpty() && texts.get(0).equals(name)) {
				found = row;
			}
		}
		return found;
	}

	/** Taps the row's button and returns the dialog it opens. */
	private static AlertDialog tap(View row) {
		// The row's first ImageButton opens its dialog.
		find(row, ImageButton.class).get(0).performClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static EditText field(AlertDialog dialog) {
		return find(dialog.getWindow().getDecorView(), EditText.class).get(0);
	}

	private static Button button(AlertDialog dialog, String text) {
		return button(dialog.getWindow().getDecorView(), text);
	}

	private static Button button(View root, String text) {
		// get() throws when no button has that text, which fails the test.
		return find(root, Button.class).stream().filter(b -> text.equals(b.getText().toString())).findFirst().get();
	}

	private static List<String> texts(View root) {
		return find(root, TextView.class).stream().map(t -> t.getText().toString()).collect(Collectors.toList());
	}

	/**
	 * Depth-first and parent before children, so list order follows the screen order of the tree;
	 * the root itself counts if it matches.
	 */
	private static <T extends View> List<T> find(View v, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(find(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return out;
	}
}
