/*
 * Robolectric tests of the thermostat dialogs opened from GroupView rows. A TS2 dialog takes a set
 * point from a SeekArc drag, a mode and a fan stage; a TS1 dialog sends a layout; an MTB dialog
 * has no layout spinner. commands() keeps only server messages that start with "COMMAND#F#12",
 * which covers the ids 1201 to 1203 used here. The exact lists then show which values Send leaves
 * out.
 */
package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.stream.Collectors;

import de.zalderen.mobile.funktion.TS2_function;

/** The thermostat dialogs of TS1, TS2 and MTB rows. */
public class ThermostatTest extends AppTestBase {

	private GroupView openGroup(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupView.class).putExtra("GROUP", id);
		return Robolectric.buildActivity(GroupView.class, intent).setup().get();
	}

	/** Taps the control button of the row that shows label and returns the dialog it opens. */
	private static AlertDialog openDialog(View list, String label) {
		// The row's first ImageButton is its control button. The newest AlertDialog is taken to be
		// the one that tap opened.
		ViewGroup row = rowOf(list, label);
		find(row, ImageButton.class).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static ViewGroup rowOf(View list, String label) {
		ViewGroup l = (ViewGroup) list;
		for (int i = 0; i < l.getChildCount(); i++) {
			// Only the first TextView of each row is compared, unlike SwitchingTest, which looks
			// at every TextView in a row.
			TextView t = find(l.getChildAt(i), TextView.class);
			if (t != null && label.equals(t.getText().toString())) {
				return (ViewGroup) l.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + label);
	}

	/**
	 * Searches depth first and tests the parent before its children.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Drags the arc to progress (its angle from 12 o'clock is start 30 + 300 * progress / 100) and lets go. */
	private static void drag(SeekArc arc, int progress) {
		// The angle is in degrees clockwise from 12 o'clock: 30 + 3 * progress. For progress 46
		// that is 168°. The point is then found with sin for x and minus cos for y, because screen
		// y grows downward; at 168° the point lies a little right of the centre and below it. The
		// radius is a third of the width.
		double angle = Math.toRadians(30 + 3 * progress);
		float r = arc.getWidth() / 3f;
		float x = arc.getWidth() / 2f + (float) (r * Math.sin(angle));
		float y = arc.getHeight() / 2f - (float) (r * Math.cos(angle));
		long t = SystemClock.uptimeMillis();
		// DOWN, MOVE and UP at one point and one time make a single drag that ends in a release.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			arc.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		}
	}

	private List<String> commands() {
		return server.getMessages().stream().filter(m -> m.startsWith("COMMAND#F#12")).collect(Collectors.toList());
	}

	@Test
	public void ts2SetPointAndModeReachTheServerAndTheDialogShowsItsAnswer() {
		connect();
		View list = openGroup(2).findViewById(R.id.GroupView_LinearLayoutCenter);
		AlertDialog dialog = openDialog(list, "Bedroom Thermostat");
		SeekArc arc = dialog.findViewById(R.id.seekArc);
		TextView text = dialog.findViewById(R.id.seekArcProgress);
		// The dialog first shows the set point the TS2 holds, 68°.
		assertEquals("68°", text.getText().toString());

		// a drag shows the set point in its colour band, a release beyond 85 °F clamps to 85
		drag(arc, 46);
		// Progress 46 shows 77° in the red band. Progress 60 shows 85°.
		assertEquals("77°", text.getText().toString());
		assertEquals(Color.parseColor("#ff2f0a"), text.getCurrentTextColor());
		drag(arc, 60);
		assertEquals("85°", text.getText().toString());

		// a mode goes out at once, Send sends the changed set point (°C) and fan stage only
		dialog.findViewById(R.id.heatingbtn).performClick();
		// Cmd 8 (mode) with value 1 goes out as soon as the button is pressed.
		waitForServer("COMMAND#F#1202#101#8#1#1#false#false");
		((Spinner) dialog.findViewById(R.id.fanSpinner)).setSelection(4);
		dialog.findViewById(R.id.sendbtn).performClick();
		waitForServer("COMMAND#F#1202#101#2#1#4#false#false");
		// The set point went out as cmd 1 in °C: (85 - 32) * 5 / 9 = 29.444…. It went before the
		// fan stage, and no other values were sent.
		assertEquals("[COMMAND#F#1202#101#8#1#1#false#false, COMMAND#F#1202#101#1#1#29.444444444444443#false#false, "
				+ "COMMAND#F#1202#101#2#1#4#false#false]", commands().toString());

		// the server's answer is what the dialog shows next time
		TS2_function ts2 = ObjectsVectorClass.getActiveTS2Function(2).get(0);
		// Polls for up to 5000 ms until the TS2 model holds set point 85, mode 1 and fan stage 4,
		// so the reopened dialog is built from those values.
		waitFor(() -> ts2.getSetPoint() == 85 && ts2.getMode() == 1 && ts2.getFanStage() == 4, 5000);
		dialog.cancel();
		dialog = openDialog(list, "Bedroom Thermostat");
		assertEquals("85°", ((TextView) dialog.findViewById(R.id.seekArcProgress)).getText().toString());
		// Mode 1 shows as the heat_on image.
		assertEquals(R.drawable.heat_on, shadowOf(((ImageButton) dialog.findViewById(R.id.heatingbtn)).getDrawable()).getCreatedFromResId());
		assertEquals(4, ((Spinner) dialog.findViewById(R.id.fanSpinner)).getSelectedItemPosition());
	}

	@Test
	public void ts1SendsTheLayoutAndClosesMtbHasNoLayout() {
		connect();
		GroupView view = openGroup(1);
		// "Living Room" is a sub-group button among the list's touchables. Clicking it fills
		// SubGroupView_LinearLayoutCenter, where the TS1 row is.
		for (View b : view.findViewById(R.id.GroupView_LinearLayoutCenter).getTouchables()) {
			if (b instanceof Button && "Living Room".equals(((Button) b).getText().toString())) {
				b.performClick();
			}
		}
		AlertDialog ts1 = openDialog(view.findViewById(R.id.SubGroupView_LinearLayoutCenter), "Living Room Thermostat");
		((Spinner) ts1.findViewById(R.id.wallaperSpinner)).setSelection(2);
		ts1.findViewById(R.id.sendbtn).performClick();
		// The TS1 sends its layout as cmd 4 with value 2, and the dialog closes after Send.
		waitForServer("COMMAND#F#1201#100#4#1#2#false#false");
		assertFalse(ts1.isShowing());

		AlertDialog mtb = openDialog(openGroup(2).findViewById(R.id.GroupView_LinearLayoutCenter), "Office Thermostat");
		// The MTB (typ 102) hides the layout spinner, so it sends only the fan stage, as cmd 2
		// with value 5.
		assertEquals(View.GONE, mtb.findViewById(R.id.wallaperSpinner).getVisibility());
		((Spinner) mtb.findViewById(R.id.fanSpinner)).setSelection(5);
		mtb.findViewById(R.id.sendbtn).performClick();
		waitForServer("COMMAND#F#1203#102#2#1#5#false#false");
		// The TS1 sent only its layout and the MTB only its fan stage. Nothing unchanged went out.
		assertEquals("[COMMAND#F#1201#100#4#1#2#false#false, COMMAND#F#1203#102#2#1#5#false#false]", commands().toString());
	}
}
