package de.zalderen.mobile;

import static de.zalderen.mobile.GroupsTest.find;
import static de.zalderen.mobile.GroupsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** PC and PC group rows, PCGroupView. */
public class PcTest extends AppTestBase {

	/** Taps the row's button and picks the entry at position from the command dialog. */
	private static void command(View row, int entries, int position) {
		find(row, ImageButton.class, null).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The command dialog's list is located by searching the dialog's view tree.
		ListView list = find(dialog.getWindow().getDecorView(), ListView.class, null);
		// The entry count is checked before clicking, so a shorter menu fails here rather than
		// clicking the wrong entry.
		assertEquals(entries, list.getAdapter().getCount());
		// No item view is passed; the position doubles as the id.
		list.performItemClick(null, position, position);
	}

	/** The name of the drawable the row's state image was drawn from. */
	private static String icon(View row) {
		String d = shadowOf(((BitmapDrawable) find(row, ImageView.class, null).getDrawable()).getBitmap()).getDescription();
		// Takes the text between "drawable/" and the next space; 9 is the length of "drawable/".
		// For example, "...drawable/pc_object_on32x32 ..." gives "pc_object_on32x32". The
		// description must contain both.
		return d.substring(d.indexOf("drawable/") + 9, d.indexOf(' ', d.indexOf("drawable/")));
	}

	@Test
	public void pcAndPcGroupCommandsAndPcGroupView() {
		connect();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupView.class).putExtra("GROUP", 2);
		GroupView view = Robolectric.buildActivity(GroupView.class, intent).setup().get();
		ViewGroup rows = (ViewGroup) view.findViewById(R.id.GroupView_LinearLayoutCenter);
		View pc = rows(rows, "Office PC").get(0);
		View group = rows(rows, "Office PCs").get(0);
		View function = rows(rows, "PC Socket").get(0);
		// icons: the PC runs; its function is on and its PC function reports the PC running
		assertEquals("pc_object_on32x32", icon(pc));
		assertEquals("function_pc_onr", icon(function));

		// the Office PC has a linked function: On, Off, Startup, Shutdown
		command(pc, 4, 0);
		waitForServer("COMMAND#PC#1001#ON");
		command(group, 4, 3);
		waitForServer("COMMAND#PCGRUPPE#1100#SHUTDOWN");
		// The group icon changes only after the server answers, so the test waits for it; the PC
		// row is checked once the group has followed.
		waitFor(() -> icon(group).equals("pc_group_standby_32x32"), 10000);
		assertEquals("pc_objekt_standby_32x32", icon(pc));
		// the linked function goes off: the PC row and the group row follow (its first link, to a PC
		// the house does not send, is passed over)
		BoSe.sendCommand("F#19#0#1#0");
		waitFor(() -> icon(group).equals("pc_group_off_32x32"), 10000);
		assertEquals("function_pc_off", icon(function));
		assertEquals("pc_object_off32x32", icon(pc));

		// tapping the PC group row opens PCGroupView with one row per PC
		group.performClick();
		PCGroupView pcs = next(view, PCGroupView.class);
		ViewGroup pcRows = (ViewGroup) pcs.findViewById(R.id.GroupView_LinearLayoutCenter);
		// Exactly one row per PC of the group and nothing else.
		assertEquals(2, pcRows.getChildCount());
		assertEquals(1, rows(pcRows, "Office PC").size());
		assertEquals(1, rows(pcRows, "Laptop").size());
	}
}
