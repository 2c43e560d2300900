/*
 * Robolectric tests that drive the rows of a GroupView against the connected test server. They
 * cover toggles, a blind's press and hold, an awning slider, a scene dialog and a timer toggle.
 * Each test asserts the exact COMMAND string the server received, then waits until the row shows
 * the new state. Rows are found by their label text through row and find. A row's state is read
 * from the description Robolectric gives its bitmap, through icon.
 */
package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Collectors;

/** Switching from the group view. */
public class SwitchingTest extends AppTestBase {

	/**
	 * Builds a GroupView for group id through setup, which runs it up to resumed, so its rows
	 * exist when the method returns.
	 */
	private GroupView openGroup(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupView.class).putExtra("GROUP", id);
		return Robolectric.buildActivity(GroupView.class, intent).setup().get();
	}

	/** The group view's row whose text view shows label. */
	private static ViewGroup row(GroupView view, String label) {
		// Rows are the direct children of the centre layout. A row matches if any TextView
		// anywhere inside it has exactly the label as its text.
		ViewGroup list = view.findViewById(R.id.GroupView_LinearLayoutCenter);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), TextView.class, label) != null) {
				return (ViewGroup) list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + label);
	}

	/** The first view of the type in v (with the text, if text is not null). */
	private static <T extends View> T find(View v, Class<T> type, String text) {
		// Searches depth first and tests the parent before its children. The cast to TextView
		// happens only when text is not null, so text may only be given with a TextView type such
		// as Button or ToggleButton.
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type, text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The row's state image as Robolectric describes it ("Bitmap for resource:...drawable/lampe_an at ..."). */
	private static String icon(ViewGroup row) {
		// Takes the row's first ImageView and needs its drawable to be a BitmapDrawable. The
		// trailing space in checks such as "drawable/lampe_aus " makes sure the name ends there.
		return shadowOf(((BitmapDrawable) find(row, ImageView.class, null).getDrawable()).getBitmap()).getDescription();
	}

	@Test
	public void switchAndFunctionRowsSendTheirCommandsAndShowTheServersState() {
		connect();
		GroupView view = openGroup(1);

		// light switch 101 (kurzinfo and detailinfo set) switches its function 11
		ViewGroup light = row(view, "Light Switch");
		// The toggle is the first ToggleButton in the row.
		ToggleButton lightToggle = find(light, ToggleButton.class, null);
		assertTrue(icon(light).contains("drawable/lampe_aus "));
		assertFalse(lightToggle.isChecked());
		lightToggle.performClick();
		// The command reads F, function 11, typ 0, bap 1, value 1: switch on.
		waitForServer("COMMAND#F#11#0#1#1");
		// The icon follows the state that comes back, not the click, so the test polls for up to
		// 5000 ms.
		waitFor(() -> icon(light).contains("drawable/lampe_an "), 5000);
		assertTrue(lightToggle.isChecked());

		// function row 18 (on) switches off
		ViewGroup function = row(view, "Garden Timer");
		ToggleButton functionToggle = find(function, ToggleButton.class, null);
		assertTrue(icon(function).contains("drawable/function_lampe_on "));
		assertTrue(functionToggle.isChecked());
		functionToggle.performClick();
		// Value 0 switches function 18 off, and the icon then turns to function_lampe_off.
		waitForServer("COMMAND#F#18#0#1#0");
		waitFor(() -> icon(function).contains("drawable/function_lampe_off "), 5000);
		assertFalse(functionToggle.isChecked());
	}

	@Test
	public void blindSwitchSendsPressAndHold() {
		connect();
		ViewGroup shutter = row(openGroup(2), "Shutter Switch");
		View up = find(shutter, android.widget.ImageButton.class, null);
		assertEquals(View.VISIBLE, up.getVisibility());
		up.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		up.performClick();
		waitForServer("COMMAND#F#24#0#1#1");
		waitForServer("COMMAND#F#24#0#1#T");
		// a blind switch whose linked function the house does not send shows its own state
		assertTrue(icon(row(openGroup(3), "Awning Switch")).endsWith("drawable/jalousie_33"));
	}

	/** A device-25 function of type 0 (awning 25) shows a slider; moving it sends the percentage. */
	@Test
	public void awningSliderSendsItsPercentage() {
		connect();
		android.widget.SeekBar slider = find(row(openGroup(3), "Awning"), android.widget.SeekBar.class, null);
		// setProgress alone fires no onStopTrackingTouch, so the test calls the listener itself,
		// as a release would. The value sent is the 30 set here.
		slider.setProgress(30);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		waitForServer("COMMAND#F#25#0#1#30#false#false");
	}

	@Test
	public void sceneDialogSendsTheSceneAfterThreeSeconds() {
		connect();
		GroupView view = openGroup(1);
		// The scene button shows the current scene number "2".
		Button scene = find(row(view, "Scene Switch"), Button.class, "2");
		scene.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// ImageButton02 chooses scene 3. The button turns red while the scene waits to be sent.
		dialog.findViewById(R.id.Scene_ImageButton02).performClick();
		idle();
		assertEquals(Color.RED, scene.getCurrentTextColor());
		long pressed = System.currentTimeMillis();
		waitForServer("COMMAND#S#104#3");
		// The command must come at least 2900 ms after the press: the three-second delay, with
		// some room for timer slack.
		assertTrue(System.currentTimeMillis() - pressed >= 2900);
		// Afterwards the text turns black, shows "3", and the dialog has closed.
		waitFor(() -> scene.getCurrentTextColor() == Color.BLACK, 5000);
		assertEquals("3", scene.getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void timerToggleSendsOnceAndServerUpdatesSendNothing() {
		connect();
		GroupView view = openGroup(2);
		ToggleButton toggle = find(row(view, "Morning Timer"), ToggleButton.class, null);
		assertTrue(toggle.isChecked());
		// Turns the toggle off, then on again, each time waiting until the timer model in
		// ObjectsVectorClass has the new status.
		for (boolean on : new boolean[] {false, true}) {
			toggle.performClick();
			waitFor(() -> ObjectsVectorClass.getActivieTimer(2).get(0).getTimerStatus() == on, 5000);
			idle();
			assertEquals(on, toggle.isChecked());
		}
		// Exactly two T commands are allowed. The model update that the server's answer brings
		// must not send a third.
		assertEquals("[COMMAND#T#801#0#, COMMAND#T#801#1#]", server.getMessages().stream()
				.filter(m -> m.startsWith("COMMAND#T#")).collect(Collectors.toList()).toString());
	}
}
