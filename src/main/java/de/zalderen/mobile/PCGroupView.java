/*
 * Shows the PCs assigned to one group as a vertical list of item views. onCreate takes the group
 * id from the launching Intent, looks the group up in ObjectsVectorClass and sets the title, then
 * addItems adds one view for each assigned PC_OBJEKT.
 */
package de.zalderen.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.zalderen.mobile.pc_object.PC_GROUP;
import de.zalderen.mobile.pc_object.PC_OBJEKT;

import java.util.Vector;

/**
 * In dieser Klasse werden Details zu den Obejekten angezeigt.
 *
 */
public class PCGroupView extends Activity {

	private LinearLayout centerLayout;
	private LinearLayout.LayoutParams layoutParamsItem;
	private PC_GROUP group;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_view);

		// Without the PCGROUP extra, the id defaults to 1.
		long id = getIntent().getLongExtra("PCGROUP", 1);
		group = ObjectsVectorClass.getPC_GROUP(id);
		String title = group.getKurzinfo();
		// With an empty Kurzinfo, the id becomes the title, so id 42 gives the title 42.
		if (title==null || title.length()==0) title = String.format("%d", id);
		setTitle(title);

		ScrollView ScrollViewGroupView= (ScrollView)findViewById(R.id.GroupView_ScrollView);

		ScrollViewGroupView.setBackgroundResource(R.drawable.pattern_repeat);


		centerLayout = (LinearLayout)findViewById(R.id.GroupView_LinearLayoutCenter);

		// Each item spans the full width, takes its own height and gets 6 px margins on the left
		// and right.
		layoutParamsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParamsItem.rightMargin = 6;
		layoutParamsItem.leftMargin  = 6;
		addItems(ObjectsVectorClass.getZugewiesenePCs(group.getObjektid()));


	}

	private void addItems(final Vector<?> pc_objekte) {
		for (int Pi=0; Pi < pc_objekte.size(); Pi++) {
	       // Elements that are not PC_OBJEKT, and items whose getPCItem returns null, are skipped.
	       if (pc_objekte.elementAt(Pi) instanceof PC_OBJEKT) {
		      View view = ((PC_OBJEKT)pc_objekte.elementAt(Pi)).getPCItem(this);
		      if(view!= null)
		      {
		    	  centerLayout.addView(view,layoutParamsItem);
		      }

		      }
		}
	}


	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only the first Back event is handled; it returns RESULT_OK and finishes.
		if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown( keyCode, event );
	}

	@Override
	protected void onDestroy() {
		// Closes any activity that this one started with request code 1 before teardown.
		finishActivity(1);
		super.onDestroy();
	}


}
