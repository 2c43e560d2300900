package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Group overview, group view. */
public class GroupsTest extends AppTestBase {

	/** The dashboard's groups button opens the overview. */
	private GroupOverview openOverview() {
		MainPage page = connect();
		DashboardTest.idleFor(300);
		page.findViewById(R.id.mid_left_content_image).performClick();
		return next(page, GroupOverview.class);
	}

	/** The simple names of the classes whose rows a view list holds. */
	static List<String> kinds(ViewGroup rows) {
		List<String> kinds = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			Class<?> c = rows.getChildAt(i).getClass();
			// Rows built from inner classes are reported under their outer class's name, the names
			// the tests list.
			kinds.add(c.getEnclosingClass() == null ? c.getSimpleName() : c.getEnclosingClass().getSimpleName());
		}
		return kinds;
	}

	/** The first view of the given type under v, with the given text unless text is null. */
	static <T extends View> T find(View v, Class<T> type, String text) {
		// The text check casts to TextView, so text must be null when type is not a TextView.
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return type.cast(v);
		}
		// Depth first in child order; the first match wins.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The rows of a view list that show the given text. */
	static List<View> rows(ViewGroup rows, String text) {
		List<View> found = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// A row counts once, however many matching TextViews it holds.
			if (find(rows.getChildAt(i), TextView.class, text) != null) {
				found.add(rows.getChildAt(i));
			}
		}
		return found;
	}

	private static int devicesWidth(ListView list) {
		ImageView devices = (ImageView) list.getChildAt(0).findViewById(R.id.imageViewDevices);
		// Width of the first group's state-icon bitmap, which shrinks when an icon is no longer
		// drawn.
		return ((BitmapDrawable) devices.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void overviewListsGroupsAndRefreshesOnChange() {
		GroupOverview overview = openOverview();
		ListView list = (ListView) overview.findViewById(R.id.listViewGroups);
		idle();
		assertEquals(2, list.getChildCount());
		assertEquals("Ground Floor", ((TextView) list.getChildAt(0).findViewById(R.id.textViewName)).getText());
		assertEquals("Upper Floor", ((TextView) list.getChildAt(1).findViewById(R.id.textViewName)).getText());
		// each state icon is drawn at the size of its slot (light and device, device and timer)
		for (int i = 0; i < 2; i++) {
			Bitmap icons = ((BitmapDrawable) ((ImageView) list.getChildAt(i).findViewById(R.id.imageViewDevices)).getDrawable()).getBitmap();
			// Each of the first two matches gives one icon's width and scale; their rounded
			// product must equal the bitmap's height.
			Matcher m = Pattern.compile("width (\\d+) .*scale ([\\d.]+) ").matcher(shadowOf(icons).getDescription());
			for (int n = 0; n < 2; n++) {
				assertTrue(m.find());
				assertEquals(icons.getHeight(), Math.round(Integer.parseInt(m.group(1)) * Float.parseFloat(m.group(2))));
			}
		}
		// light and device on in the Ground Floor; the water valve (the group's only device) goes off
		int before = devicesWidth(list);
		BoSe.sendCommand("F#17#0#1#0");
		// With the valve off, one fewer icon is drawn, so the bitmap gets narrower.
		waitFor(() -> devicesWidth(list) < before, 10000);
	}

	@Test
	public void groupViewShowsEveryKindSubgroupsAndLink() {
		GroupOverview overview = openOverview();
		double setPoint = ObjectsVectorClass.getActiveTS2Function(2).get(0).getSetPoint();
		BoSe.sendCommand("F#1202#101#1#1#23#false#false");
		// Waits for the set point to change, so the group view is built after the update.
		waitFor(() -> ObjectsVectorClass.getActiveTS2Function(2).lastElement().getSetPoint() != setPoint, 10000);
		ListView list = (ListView) overview.findViewById(R.id.listViewGroups);
		idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		GroupView ground = next(overview, GroupView.class);
		ViewGroup rows = (ViewGroup) ground.findViewById(R.id.GroupView_LinearLayoutCenter);
		// containsAll allows other kinds and ignores order; the list itself is printed when the
		// check fails.
		assertTrue(kinds(rows).toString(), kinds(rows).containsAll(Arrays.asList("SCHALTER", "FUNKTIONEN", "MFUNKTIONEN",
				"KAMERAS", "SENSOR", "LINK")));

		// the link row opens the group it points to
		find(rows(rows, "To Upper Floor").get(0), ImageButton.class, null).performClick();
		GroupView upper = next(ground, GroupView.class);
		assertEquals("Upper Floor", upper.getSupportActionBar().getTitle());
		rows = (ViewGroup) upper.findViewById(R.id.GroupView_LinearLayoutCenter);
		assertTrue(kinds(rows).toString(), kinds(rows).containsAll(Arrays.asList("GRIFFE", "SCHALTER", "RKONTAKT", "FUNKTIONEN",
				"KAMERAS", "SENSOR", "PC_OBJEKT", "PC_GROUP", "AMR_Sensor", "WeatherStationSensor", "VSENSOR", "TIMER",
				"TS2_function", "MTB_Function")));
		// a handle with both texts is labelled with its kurzinfo; an updated thermostat keeps one row
		assertEquals(1, rows(rows, "Window Handle").size());
		assertEquals(1, rows(rows, "Bedroom Thermostat").size());
		// a subgroup that holds only a window handle gets its button
		find(upper.findViewById(R.id.GroupView_LinearLayoutCenter), Button.class, "Window Nook").performClick();
		assertTrue(find(upper.findViewById(R.id.SubGroupView_LinearLayoutCenter), TextView.class, "Nook Handle") != null);

		// subgroup buttons down to the fifth level: Living Room > Reading Corner > Bookshelf > Top Shelf > Shelf Box
		String[] chain = {"Living Room", "Reading Corner", "Bookshelf", "Top Shelf", "Shelf Box"};
		int[] centers = {R.id.SubGroupView_LinearLayoutCenter, R.id.SubGroupView_LinearLayoutCenter1,
				R.id.SubGroupView_LinearLayoutCenter2, R.id.SubGroupView_LinearLayoutCenter3, R.id.SubGroupView_LinearLayoutCenter5};
		String[] shown = {"Living Room Thermostat", "Reading Lamp", "Shelf Humidity", "Shelf Light Timer", "Shelf Temperature"};
		// Level 0's button sits in the group's own list; each deeper button sits in the container
		// of the level above, and its content in centers[level].
		for (int level = 0; level < chain.length; level++) {
			find(ground.findViewById(level == 0 ? R.id.GroupView_LinearLayoutCenter : centers[level - 1]), Button.class,
					chain[level]).performClick();
			assertEquals(chain[level], ground.getSupportActionBar().getTitle());
			assertTrue(chain[level], find(ground.findViewById(centers[level]), TextView.class, shown[level]) != null);
		}

		// Back returns to the top group
		ground.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back from a subgroup starts GroupView again for group 1 and finishes the current view.
		Intent back = shadowOf(ground).getNextStartedActivity();
		assertEquals(GroupView.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("GROUP", 0));
		assertTrue(ground.isFinishing());
	}
}
