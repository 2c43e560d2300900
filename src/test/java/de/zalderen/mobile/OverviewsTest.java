/*
 * Drives the sensor and control overview screens the way a user would: it connects, opens each
 * overview from the main page, and narrows its list with the spinners. It then checks the texts of
 * the rows, taps a row's image to open the chart dialog, and draws the last two days. The tests
 * check the request that reached the server and the line series the chart was drawn with. Each UI
 * step is followed by running the main looper, through idle or idleFor, so that posted work such
 * as spinner listeners and dialog callbacks has run before the next assertion.
 */
package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.LineGraphSeries;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import de.zalderen.mobile.Fragment.ControlOverview;
import de.zalderen.mobile.Fragment.SensorOverview;
import de.zalderen.mobile.funktion.FUNKTIONEN;

/** Sensor overview, control overview, each with the trend chart of a row. */
public class OverviewsTest extends AppTestBase {

	@Test
	public void sensorOverviewListsByTypeAndGroupAndChartsHistory() {
		MainPage page = connect();
		// Advances the main looper's clock by 300 ms and runs whatever falls due, so that work the
		// main page posts with a delay is done before the tap.
		idleFor(300);
		page.findViewById(R.id.mid_right_content_image).performClick();
		SensorOverview overview = next(page, SensorOverview.class);
		Spinner type = (Spinner) overview.findViewById(R.id.spinnerSensor);
		Spinner group = (Spinner) overview.findViewById(R.id.spinnerGroup);
		ListView list = (ListView) overview.findViewById(R.id.SensorListView);

		// The list must then hold only rows matching both choices; each choose waits 100 ms so the
		// list can be refiltered before the next step reads it.
		choose(type, "Window/Door");
		choose(group, "Upper Floor");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Window Contact", text(list.getAdapter().getView(0, null, list), R.id.sensor_name));

		choose(type, "Temperature");
		choose(group, "Ground Floor");
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Temperature", text(row, R.id.sensor_name));
		// The value row joins the temperature and the humidity with " | ", so both readings of the
		// same sensor show up in one text.
		assertEquals("71.5\u00B0F | 45 %", text(row, R.id.sensor_value));

		row.findViewById(R.id.sensor_image).performClick();
		// The tap on the image must have opened an AlertDialog, because getLatestAlertDialog
		// returns the most recently created one.
		AlertDialog chart = ShadowAlertDialog.getLatestAlertDialog();
		drawLastTwoDays(chart);
		// Only the prefix is checked, so the rest of the chart request may vary with the chosen
		// dates.
		assertTrue(server.getMessages().stream().anyMatch(m -> m.startsWith("MESSAGE_OBJECT#8#201#")));
		LineGraphSeries<?> series = (LineGraphSeries<?>) ((GraphView) chart.findViewById(R.id.graph)).getSeries().get(0);
		// The lowest and highest Y of the first series must match the history the server answered
		// with, which means the chart really drew that data.
		assertEquals(69.8, series.getLowestValueY(), 0.001);
		assertEquals(71.5, series.getHighestValueY(), 0.001);
		assertEquals(ContextCompat.getColor(overview, R.color.lightblue), series.getColor());
	}

	@Test
	public void controlOverviewListsFunctionsAndChartsTheTappedOne() {
		MainPage page = connect();
		idleFor(300);
		// a function the server sends without a short name
		for (FUNKTIONEN f : ObjectsVectorClass.getFunktionen(1)) {
			if (f.getFunktionsid() == 11) {
				f.setKurzinfo("");
			}
		}
		((NavigationView) page.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_Controls, 0);
		idleFor(300);
		ControlOverview overview = next(page, ControlOverview.class);
		choose((Spinner) overview.findViewById(R.id.spinnerGroup), "Ground Floor");
		ListView list = (ListView) overview.findViewById(R.id.ControlListView);
		ListAdapter adapter = list.getAdapter();
		// Ground Floor holds six controls, so index 5 is the "Hall Dimmer" row read below.
		assertEquals(6, adapter.getCount());
		// the list binds its rows in order, the first row's image is tapped after the last row is bound
		View first = adapter.getView(0, null, list);
		// an on/off function of another device type (a socket) shows its state and image too
		View socket = adapter.getView(1, null, list);
		assertEquals("Socket", text(socket, R.id.sensor_name));
		assertEquals("ON", text(socket, R.id.sensor_value));
		assertTrue(socket.findViewById(R.id.sensor_image).getBackground() instanceof BitmapDrawable);
		View last = adapter.getView(adapter.getCount() - 1, null, list);
		assertEquals("0B", text(first, R.id.sensor_name));
		assertEquals("OFF", text(first, R.id.sensor_value));
		assertEquals("Hall Dimmer", text(last, R.id.sensor_name));

		first.findViewById(R.id.sensor_image).performClick();
		AlertDialog chart = ShadowAlertDialog.getLatestAlertDialog();
		drawLastTwoDays(chart);
		// The chart request carries 11, the id of the function whose short name was cleared, so
		// the tapped row is bound to the right function.
		assertTrue(server.getMessages().stream().anyMatch(m -> m.startsWith("MESSAGE_OBJECT#8#11#")));
		LineGraphSeries<?> series = (LineGraphSeries<?>) ((GraphView) chart.findViewById(R.id.graph)).getSeries().get(0);
		assertEquals(80, series.getLowestValueY(), 0.001);
		assertEquals(112, series.getHighestValueY(), 0.001);
		assertEquals(ContextCompat.getColor(overview, R.color.lightblue), series.getColor());
	}

	/** Picks yesterday and today with the date buttons, then presses the chart button. */
	private static void drawLastTwoDays(AlertDialog chart) {
		// Going back one day rolls across month ends: on 1 March, add(DAY_OF_MONTH, -1) gives the
		// last day of February.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		pickDate(chart.findViewById(R.id.DateFrom), day);
		pickDate(chart.findViewById(R.id.DateTo), Calendar.getInstance());
		// The chart is drawn only after both dates are set; the following idle lets the request
		// and its answer be handled before the caller reads the series.
		chart.findViewById(R.id.drwaChart).performClick();
		idle();
	}

	private static void pickDate(View button, Calendar day) {
		button.performClick();
		idle();
		// The button click must open a DatePickerDialog, or the cast fails; it is the latest
		// dialog because the click has just created it.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH and DatePickerDialog both count months from zero, so the month is passed
		// on unchanged.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Confirming with the positive button fires the picker's date listener, and the idle after
		// it runs that listener.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Matches entries by String.valueOf, that is by toString, and selects the first one that is
	 * equal; an entry that is not offered fails the test with its name.
	 */
	private static void choose(Spinner spinner, String entry) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
				spinner.setSelection(i);
				idleFor(100);
				return;
			}
		}
		throw new AssertionError(entry + " not offered");
	}

	/**
	 * Runs every main-looper task that falls due within the given simulated time, including
	 * delayed ones that idle would leave waiting.
	 */
	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The view with that id must be a TextView inside the given row, or the cast or the call
	 * fails.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
