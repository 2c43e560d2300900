/*
 * Shows one group's objects as a scrolling list and lets the user walk down into nested subgroups
 * without leaving the activity. onCreate builds the top level from the group id in the launching
 * intent. Each subgroup button replaces the content view with a new layout and calls the next
 * filler level, down to SubGroupFiller5, which lists items but adds no more buttons. Every level
 * appends rows to the shared static centerLayout through an addItems variant, then adds one button
 * per qualifying child group. The static check flag changes what the back key does, and SubFiller
 * is raised while SubGroupFiller through SubGroupFiller4 run.
 */
package de.zalderen.mobile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import de.zalderen.mobile.gruppen.GRUPPE;

import java.util.Vector;

/**
 * Activity that renders a group and up to five levels of subgroups in place, each level replacing
 * the previous content view.
 */
public class GroupView extends AppCompatActivity {
	/**
	 * Static, so a value written here before the activity starts is used once by onCreate when the
	 * intent has no "GROUP" extra, then reset to 1.
	 */
	private static int defaultGroupId = 1;
	/**
	 * Full-width, wrap-height params with a 6 px margin on each side. They are rebuilt at every
	 * level and shared by all item rows added afterwards.
	 */
	private LinearLayout.LayoutParams layoutParamsItem;
	/**
	 * The top group resolved in onCreate. onKeyDown reads its id to reopen this same group, so it
	 * stays the top group even after the user drills into subgroups.
	 */
	private GRUPPE group;
	/**
	 * Reassigned by each SubGroupFiller level to the current subgroup list before its button loop
	 * reads it.
	 */
	private Vector<GRUPPE> groups;
	/**
	 * Static target that every addItems variant and button loop appends to. Each level repoints it
	 * at the container in its freshly set layout before adding anything.
	 */
	private static LinearLayout centerLayout;
	/**
	 * Read only by onCreate's button loop, which keeps only the entries whose parent is the top
	 * group.
	 */
	private Vector<GRUPPE> subgroups;
	private ActionBar ab;
	private Toolbar toolbar;

	/**
	 * Public and static, so other code can see it. It is true from the start to the end of
	 * SubGroupFiller through SubGroupFiller4, and false otherwise.
	 */
	public static boolean SubFiller = false;
	/**
	 * Set when a subgroup button is clicked in the branches that assign it. It makes the next back
	 * press reopen the top group instead of only closing. It is static, so the value is shared
	 * across GroupView instances.
	 */
	private static boolean check = false;

	/**
	 * Builds the top group screen: item rows first, then one button per direct subgroup. A null
	 * anywhere inside the try abandons the rest of the build, but defaultGroupId is still reset afterwards.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_view);
		try {

			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);

			toolbar.setTitleTextColor(Color.WHITE);

			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Loaded before group is resolved. The loop below filters this list by parent id, so
			// it may hold subgroups of any group.
			subgroups = ObjectsVectorClass.getSubGroupsWithVisibleObjects();
			groups = ObjectsVectorClass.getGroupsWithVisibleObjects();
			// The id comes from the "GROUP" extra, or defaultGroupId when the extra is absent. If no group
			// matches, a later call on group throws, and the catch below leaves the screen partly
			// built.
			group = ObjectsVectorClass.getGruppe(this.getIntent().getIntExtra("GROUP", defaultGroupId));

			setTitle(group.getName());

			ab = getSupportActionBar();

			if (ab != null){
				ab.setTitle(group.getName());

				ab.setDisplayHomeAsUpEnabled(true);
			}

			ScrollView scrollView = (ScrollView) findViewById(R.id.GroupView_ScrollView);
			scrollView.setBackgroundResource(R.color.grey_background);
			// Must be set before the addItems calls, because they append to centerLayout.
			centerLayout = (LinearLayout) this.findViewById(R.id.GroupView_LinearLayoutCenter);
			layoutParamsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// The margins must be set before the addItems calls, because every row added there
			// shares this one params object.
			layoutParamsItem.setMargins(6, 6, 6, 6);
			// The order of these calls sets the display order of the item rows. All of them come
			// before the subgroup buttons added by the loop below.
			addItems(ObjectsVectorClass.getAktivierteGriffe(group.getGruppenid()));
			addItems(ObjectsVectorClass.getAnzeigbareAktivierteSchalter(group.getGruppenid()));
			addItems(ObjectsVectorClass.getAktivierteKontakte(group.getGruppenid()));
			addItems(ObjectsVectorClass.getFunktionOhneZuweisung(group.getGruppenid()));
			addItems(ObjectsVectorClass.getMultiFunktionen(group.getGruppenid()));
			addItems(ObjectsVectorClass.getKameras(group.getGruppenid()));
			addItems(ObjectsVectorClass.getAktivierteSensoren(group.getGruppenid()));
			addItems(ObjectsVectorClass.getAktivertePC_Objekt(group.getGruppenid()));
			addItems(ObjectsVectorClass.getPC_GROUP(group.getGruppenid()));
			addItems(ObjectsVectorClass.getMultiChannelSensoren(group.getGruppenid()));
			addItems(ObjectsVectorClass.getActivieVsensor(group.getGruppenid()));
			addItems(ObjectsVectorClass.getActivieLink(group.getGruppenid()));
			addItems(ObjectsVectorClass.getActivieTimer(group.getGruppenid()));
			addItems(ObjectsVectorClass.getActiveTS1Function(group.getGruppenid()));
			addItems(ObjectsVectorClass.getActiveTS2Function(group.getGruppenid()));
			addItems(ObjectsVectorClass.getActiveMTBFunction(group.getGruppenid()));


			// Example: top group 4 with subgroups 7 (parent 4) and 9 (parent 2). Only 7 gets a
			// button, and only if it passes one of the two visibility checks below.
			for (int u = 0; u < subgroups.size(); u++) {
				RelativeLayout relativeLayout = new RelativeLayout(centerLayout.getContext(), null, -1);
				final Button bt = new Button(relativeLayout.getContext());

				if (group.getGruppenid() == subgroups.get(u).getParentGroup()) {
					// First test: the subgroup itself has visible content. When that fails, the
					// else branch still shows the button if a direct child subgroup has a visible
					// object, so an empty container that leads to content stays reachable.
					if (!ObjectsVectorClass.SubgroupWithNoVisibleSensors(subgroups.get(u).getGruppenid())) {
						relativeLayout.setLayoutParams(centerLayout.getLayoutParams());
						centerLayout.addView(relativeLayout);
						bt.setText(subgroups.get(u).getName());
						// The subgroup id is stored as the view id. The click handler reads it
						// back with getId to choose which group the next level loads.
						bt.setId(subgroups.get(u).getGruppenid());
						bt.setLayoutParams(relativeLayout.getLayoutParams());
						bt.setBackground(getDrawable(R.drawable.border_round));
						relativeLayout.addView(bt);

						bt.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// setContentView discards the current view tree, including this
								// button. SubGroupFiller then finds everything again in the new
								// layout, including the toolbar.
								setContentView(R.layout.subgroup);
								String title = bt.getText().toString();
								setTitle(title);
								SubGroupFiller(bt.getId(), title);
								// check is set only after the next level has been built, so a back
								// press from the subgroup screen reopens the top group.
								check = true;
							}
						});
					}else {
						if (SubgroupCheckWithNextLevelSubgroups(subgroups.get(u).getGruppenid())) {
							relativeLayout.setLayoutParams(centerLayout.getLayoutParams());
							centerLayout.addView(relativeLayout);
							bt.setText(subgroups.get(u).getName());
							bt.setId(subgroups.get(u).getGruppenid());
							bt.setLayoutParams(relativeLayout.getLayoutParams());
							bt.setBackground(getDrawable(R.drawable.border_round));
							relativeLayout.addView(bt);

							bt.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									setContentView(R.layout.subgroup);
									String title = bt.getText().toString();
									setTitle(title);
									SubGroupFiller(bt.getId(), title);
									check = true;
								}
							});
						}
					}
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// This runs whether or not the try block finished, so a later launch without a "GROUP"
		// extra falls back to group 1 again.
		defaultGroupId = 1;
	}

	/**
	 * Adds one row per element that implements Visible. Other elements are skipped, and so is a
	 * null view from getItem. An empty vector adds nothing. It needs centerLayout and
	 * layoutParamsItem to be set first.
	 */
	private void addItems(Vector<?> items) {
		for (int i = 0; i < items.size(); i++) {
			if (items.elementAt(i) instanceof Visible) {
				View v = ((Visible) items.elementAt(i)).getItem(GroupView.this);
				if (v != null)
					centerLayout.addView(v, layoutParamsItem);
			}
		}
	}

	/**
	 * Second screen level, run after a top-level button has loaded R.layout.subgroup. bt_id is the
	 * subgroup whose items and child buttons are shown, and bt_name becomes the action bar title.
	 */
	private void SubGroupFiller(final int bt_id, String bt_name) {
		SubFiller = true;

		// The toolbar has to be looked up and installed again, because setContentView replaced the
		// view that onCreate had set up.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		toolbar.setTitleTextColor(Color.WHITE);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ab = getSupportActionBar();

		if (ab != null){
			ab.setTitle(bt_name);

			ab.setDisplayHomeAsUpEnabled(true);
		}

		ScrollView scrollView = (ScrollView) findViewById(R.id.SubGroupView_ScrollView);
		scrollView.setBackgroundResource(R.color.grey_background);
		// From here on, every row and button at this level goes into the subgroup layout's
		// container, not the top-level one.
		centerLayout = (LinearLayout) this.findViewById(R.id.SubGroupView_LinearLayoutCenter);
		layoutParamsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParamsItem.setMargins(6, 6, 6, 6);
		// Of these lists, only the addItems1 calls catch exceptions. A failure inside one list
		// stops the rest of that list, but the next list still runs.
		addItems1(ObjectsVectorClass.getAktivierteGriffe(bt_id));
		addItems1(ObjectsVectorClass.getAnzeigbareAktivierteSchalter(bt_id));
		addItems1(ObjectsVectorClass.getAktivierteKontakte(bt_id));
		addItems1(ObjectsVectorClass.getFunktionOhneZuweisung(bt_id));
		addItems1(ObjectsVectorClass.getMultiFunktionen(bt_id));
		addItems1(ObjectsVectorClass.getKameras(bt_id));
		addItems1(ObjectsVectorClass.getAktivierteSensoren(bt_id));
		addItems1(ObjectsVectorClass.getAktivertePC_Objekt(bt_id));
		addItems1(ObjectsVectorClass.getPC_GROUP(bt_id));
		addItems1(ObjectsVectorClass.getMultiChannelSensoren(bt_id));
		addItems1(ObjectsVectorClass.getActivieLink(bt_id));
		addItems1(ObjectsVectorClass.getActivieTimer(bt_id));
		addItems1(ObjectsVectorClass.getActivieVsensor(bt_id));
		// These three lists go through addItems. They still land in this screen's layout, because
		// centerLayout was just pointed at it.
		addItems(ObjectsVectorClass.getActiveTS1Function(bt_id));
		addItems(ObjectsVectorClass.getActiveTS2Function(bt_id));
		addItems(ObjectsVectorClass.getActiveMTBFunction(bt_id));

		// The list is fetched again, unfiltered, and the parent test below picks only the direct
		// children of bt_id.
		groups = ObjectsVectorClass.getSubGroupsWithVisibleObjects();

		for (int u = 0; u < groups.size(); u++) {

			RelativeLayout relativeLayout = new RelativeLayout(centerLayout.getContext(), null, -1);
			final Button bt = new Button(relativeLayout.getContext());

			// Same two-stage visibility rule as the top level, now checked against the clicked
			// subgroup's id instead of the top group's id.
			if (groups.get(u).getParentGroup() == bt_id) {
				if (!ObjectsVectorClass.SubgroupWithNoVisibleSensors(groups.get(u).getGruppenid())) {
					relativeLayout.setLayoutParams(centerLayout.getLayoutParams());
					centerLayout.addView(relativeLayout);
					bt.setText(groups.get(u).getName());
					bt.setId(groups.get(u).getGruppenid());
					bt.setBackground(getDrawable(R.drawable.border_round));
					bt.setLayoutParams(relativeLayout.getLayoutParams());
					relativeLayout.addView(bt);

					bt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Moving a level deeper loads a different layout resource, subgroup1,
							// whose view ids SubGroupFiller2 looks up.
							setContentView(R.layout.subgroup1);
							String title = bt.getText().toString();
							setTitle(title);
							SubGroupFiller2(bt.getId(), title);
						}
					});
				}else {
					if (SubgroupCheckWithNextLevelSubgroups(groups.get(u).getGruppenid())) {
						relativeLayout.setLayoutParams(centerLayout.getLayoutParams());
						centerLayout.addView(relativeLayout);
						bt.setText(groups.get(u).getName());
						bt.setId(groups.get(u).getGruppenid());
						bt.setBackground(getDrawable(R.drawable.border_round));
						bt.setLayoutParams(relativeLayout.getLayoutParams());
						relativeLayout.addView(bt);

						bt.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								setContentView(R.layout.subgroup1);
								String title = bt.getText().toString();
								setTitle(title);
								SubGroupFiller2(bt.getId(), title);
								check = true;
							}
						});
					}
				}
			}
		}
		// Cleared only when the method returns normally. An exception from a lookup above leaves
		// it true.
		SubFiller = false;
	}

	/**
	 * Third level, shown in R.layout.subgroup1. It builds the same way as SubGroupFiller, using
	 * the ...ScrollView1 and ...LinearLayoutCenter1 views, and its buttons lead to
	 * SubGroupFiller3.
	 */
	private void SubGroupFiller2(final int bt_id, String bt_name) {
		SubFiller = true;

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		toolbar.setTitleTextColor(Color.WHITE);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ab = getSupportActionBar();

		if (ab != null){
			ab.setTitle(bt_name);

			ab.setDisplayHomeAsUpEnabled(true);
		}

		// These ids must exist in subgroup1. If one is missing, findViewById returns null and the
		// next call throws.
		ScrollView scrollView = (ScrollView) findViewById(R.id.SubGroupView_ScrollView1);
		scrollView.setBackgroundResource(R.color.grey_background);
		centerLayout = (LinearLayout) this.findViewById(R.id.SubGroupView_LinearLayoutCenter1);
		layoutParamsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParamsItem.setMargins(6, 6, 6, 6);
		addItems2(ObjectsVectorClass.getAktivierteGriffe(bt_id));
		addItems2(ObjectsVectorClass.getAnzeigbareAktivierteSchalter(bt_id));
		addItems2(ObjectsVectorClass.getAktivierteKontakte(bt_id));
		addItems2(ObjectsVectorClass.getFunktionOhneZuweisung(bt_id));
		addItems2(ObjectsVectorClass.getMultiFunktionen(bt_id));
		addItems2(ObjectsVectorClass.getKameras(bt_id));
		addItems2(ObjectsVectorClass.getAktivierteSensoren(bt_id));
		addItems2(ObjectsVectorClass.getAktivertePC_Objekt(bt_id));
		addItems2(ObjectsVectorClass.getPC_GROUP(bt_id));
		addItems2(ObjectsVectorClass.getMultiChannelSensoren(bt_id));
		addItems2(ObjectsVectorClass.getActivieLink(bt_id));
		addItems2(ObjectsVectorClass.getActivieTimer(bt_id));
		addItems2(ObjectsVectorClass.getActivieVsensor(bt_id));
		addItems(ObjectsVectorClass.getActiveTS1Function(bt_id));
		addItems(ObjectsVectorClass.getActiveTS2Function(bt_id));
		addItems(ObjectsVectorClass.getActiveMTBFunction(bt_id));

		groups = ObjectsVectorClass.getSubGroupsWithVisibleObjects();

		for (int u = 0; u < groups.size(); u++) {

			// The parent test comes first here, so the layout and button are only created for
			// direct children of bt_id.
			if (groups.get(u).getParentGroup() == bt_id){

				RelativeLayout relativeLayout = new RelativeLayout(centerLayout.getContext(), null, -1);
				final Button bt = new Button(relativeLayout.getContext());

				if (!ObjectsVectorClass.SubgroupWithNoVisibleSensors(groups.get(u).getGruppenid())) {
					relativeLayout.setLayoutParams(centerLayout.getLayoutParams());
					centerLayout.addView(relativeLayout);
					bt.setText(groups.get(u).getName());
					bt.setId(groups.get(u).getGruppenid());
					bt.setBackground(getDrawable(R.drawable.border_round));
					bt.setLayoutParams(relativeLayout.getLayoutParams());
					relativeLayout.addView(bt);

					bt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Each deeper level pairs a layout resource with a filler: subgroup2
							// goes to SubGroupFiller3.
							setContentView(R.layout.subgroup2);
							String title = bt.getText().toString();
							setTitle(title);
							SubGroupFiller3(bt.getId(), title);
						}
					});
                }else {
					if (SubgroupCheckWithNextLevelSubgroups(groups.get(u).getGruppenid())) {
						relativeLayout.setLayoutParams(centerLayout.getLayoutParams());
						centerLayout.addView(relativeLayout);
						bt.setText(groups.get(u).getName());
						bt.setId(groups.get(u).getGruppenid());
						bt.setBackground(getDrawable(R.drawable.border_round));
						bt.setLayoutParams(relativeLayout.getLayoutParams());
						relativeLayout.addView(bt);

						bt.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								setContentView(R.layout.subgroup2);
								String title = bt.getText().toString();
								setTitle(title);
								SubGroupFiller3(bt.getId(), title);
								check = true;
							}
						});
					}
				}
			}
		}
		SubFiller = false;
	}

	/**
	 * Fourth level, shown in R.layout.subgroup2. It uses the ...ScrollView2 and
	 * ...LinearLayoutCenter2 views, and its buttons lead to SubGroupFiller4.
	 */
	private void SubGroupFiller3(final int bt_id, String bt_name) {
		SubFiller = true;

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		toolbar.setTitleTextColor(Color.WHITE);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ab = getSupportActionBar();

		if (ab != null){
			ab.setTitle(bt_name);

			ab.setDisplayHomeAsUpEnabled(true);
		}

		ScrollView scrollView = (ScrollView) findViewById(R.id.SubGroupView_ScrollView2);
		scrollView.setBackgroundResource(R.color.grey_background);
		centerLayout = (LinearLayout) this.findViewById(R.id.SubGroupView_LinearLayoutCenter2);
		layoutParamsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParamsItem.setMargins(6, 6, 6, 6);
		addItems3(ObjectsVectorClass.getAktivierteGriffe(bt_id));
		addItems3(ObjectsVectorClass.getAnzeigbareAktivierteSchalter(bt_id));
		addItems3(ObjectsVectorClass.getAktivierteKontakte(bt_id));
		addItems3(ObjectsVectorClass.getFunktionOhneZuweisung(bt_id));
		addItems3(ObjectsVectorClass.getMultiFunktionen(bt_id));
		addItems3(ObjectsVectorClass.getKameras(bt_id));
		addItems3(ObjectsVectorClass.getAktivierteSensoren(bt_id));
		addItems3(ObjectsVectorClass.getAktivertePC_Objekt(bt_id));
		addItems3(ObjectsVectorClass.getPC_GROUP(bt_id));
		addItems3(ObjectsVectorClass.getMultiChannelSensoren(bt_id));
		addItems3(ObjectsVectorClass.getActivieLink(bt_id));
		addItems3(ObjectsVectorClass.getActivieTimer(bt_id));
		addItems3(ObjectsVectorClass.getActivieVsensor(bt_id));
		addItems(ObjectsVectorClass.getActiveTS1Function(bt_id));
		addItems(ObjectsVectorClass.getActiveTS2Function(bt_id));
		addItems(ObjectsVectorClass.getActiveMTBFunction(bt_id));

		// Same parent filter as the previous levels. Only children of bt_id get buttons.
		groups = ObjectsVectorClass.getSubGroupsWithVisibleObjects();

		for (int u = 0; u < groups.size(); u++) {

			if (groups.get(u).getParentGroup() == bt_id){

				RelativeLayout relativeLayout = new RelativeLayout(centerLayout.getContext(), null, -1);
				final Button bt = new Button(relativeLayout.getContext());

				if (!ObjectsVectorClass.SubgroupWithNoVisibleSensors(groups.get(u).getGruppenid())) {
					relativeLayout.setLayoutParams(centerLayout.getLayoutParams());
					centerLayout.addView(relativeLayout);
					bt.setText(groups.get(u).getName());
					bt.setId(groups.get(u).getGruppenid());
					bt.setBackground(getDrawable(R.drawable.border_round));
					bt.setLayoutParams(relativeLayout.getLayoutParams());
					relativeLayout.addView(bt);

					bt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							setTitle(bt.getText().toString());
							// The title is set before and after setContentView. The second
							// setTitle, after the layout swap, is the one that remains.
							setContentView(R.layout.subgroup3);
							String title = bt.getText().toString();
							setTitle(title);
							SubGroupFiller4(bt.getId(), title);
						}
					});
                }else {
					if (SubgroupCheckWithNextLevelSubgroups(groups.get(u).getGruppenid())) {
						relativeLayout.setLayoutParams(centerLayout.getLayoutParams());
						centerLayout.addView(relativeLayout);
						bt.setText(groups.get(u).getName());
						bt.setId(groups.get(u).getGruppenid());
						bt.setBackground(getDrawable(R.drawable.border_round));
						bt.setLayoutParams(relativeLayout.getLayoutParams());
						relativeLayout.addView(bt);

						bt.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								setTitle(bt.getText().toString());
								setContentView(R.layout.subgroup3);
								String title = bt.getText().toString();
								setTitle(title);
								SubGroupFiller4(bt.getId(), title);
								check = true;
							}
						});
					}
				}
			}
		}
		SubFiller = false;
	}

	/**
	 * Fourth nesting level. It uses the ...ScrollView3 and ...LinearLayoutCenter3 views.
	 */
	private void SubGroupFiller4(final int bt_id, String bt_name) {
		SubFiller = true;

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		toolbar.setTitleTextColor(Color.WHITE);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ab = getSupportActionBar();

		if (ab != null){
			ab.setTitle(bt_name);

			ab.setDisplayHomeAsUpEnabled(true);
		}

		ScrollView scrollView = (ScrollView) findViewById(R.id.SubGroupView_ScrollView3);
		scrollView.setBackgroundResource(R.color.grey_background);
		centerLayout = (LinearLayout) this.findViewById(R.id.SubGroupView_LinearLayoutCenter3);
		layoutParamsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParamsItem.setMargins(6, 6, 6, 6);
		addItems4(ObjectsVectorClass.getAktivierteGriffe(bt_id));
		addItems4(ObjectsVectorClass.getAnzeigbareAktivierteSchalter(bt_id));
		addItems4(ObjectsVectorClass.getAktivierteKontakte(bt_id));
		addItems4(ObjectsVectorClass.getFunktionOhneZuweisung(bt_id));
		addItems4(ObjectsVectorClass.getMultiFunktionen(bt_id));
		addItems4(ObjectsVectorClass.getKameras(bt_id));
		addItems4(ObjectsVectorClass.getAktivierteSensoren(bt_id));
		addItems4(ObjectsVectorClass.getAktivertePC_Objekt(bt_id));
		addItems4(ObjectsVectorClass.getPC_GROUP(bt_id));
		addItems4(ObjectsVectorClass.getMultiChannelSensoren(bt_id));
		addItems4(ObjectsVectorClass.getActivieLink(bt_id));
		addItems4(ObjectsVectorClass.getActivieTimer(bt_id));
		addItems4(ObjectsVectorClass.getActivieVsensor(bt_id));
		addItems(ObjectsVectorClass.getActiveTS1Function(bt_id));
		addItems(ObjectsVectorClass.getActiveTS2Function(bt_id));
		addItems(ObjectsVectorClass.getActiveMTBFunction(bt_id));

		groups = ObjectsVectorClass.getSubGroupsWithVisibleObjects();

		for (int u = 0; u < groups.size(); u++) {

			if (groups.get(u).getParentGroup() == bt_id){

				RelativeLayout relativeLayout = new RelativeLayout(centerLayout.getContext(), null, -1);
				final Button bt = new Button(relativeLayout.getContext());

				if (!ObjectsVectorClass.SubgroupWithNoVisibleSensors(groups.get(u).getGruppenid())) {
					relativeLayout.setLayoutParams(centerLayout.getLayoutParams());
					centerLayout.addView(relativeLayout);
					bt.setText(groups.get(u).getName());
					bt.setId(groups.get(u).getGruppenid());
					bt.setBackground(getDrawable(R.drawable.border_round));
					bt.setLayoutParams(relativeLayout.getLayoutParams());
					relativeLayout.addView(bt);

					bt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							setTitle(bt.getText().toString());
							// The last button level loads subgroup5, not a layout named subgroup4.
							// SubGroupFiller5 looks up its views by the ...5 ids to match.
							setContentView(R.layout.subgroup5);
							String title = bt.getText().toString();
							setTitle(title);
							SubGroupFiller5(bt.getId(), title);
						}
					});
                }else {
					if (SubgroupCheckWithNextLevelSubgroups(groups.get(u).getGruppenid())) {
						relativeLayout.setLayoutParams(centerLayout.getLayoutParams());
						centerLayout.addView(relativeLayout);
						bt.setText(groups.get(u).getName());
						bt.setId(groups.get(u).getGruppenid());
						bt.setBackground(getDrawable(R.drawable.border_round));
						bt.setLayoutParams(relativeLayout.getLayoutParams());
						relativeLayout.addView(bt);

						bt.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								setTitle(bt.getText().toString());
								setContentView(R.layout.subgroup5);
								String title = bt.getText().toString();
								setTitle(title);
								SubGroupFiller5(bt.getId(), title);
								check = true;
							}
						});
					}
				}
			}
		}
		SubFiller = false;
	}

	/**
	 * Deepest level, shown in R.layout.subgroup5. It lists item rows only. No loop creates
	 * subgroup buttons here, so the chain of levels ends at this method. Unlike the earlier
	 * levels, it does not change SubFiller.
	 */
	private void SubGroupFiller5(final int bt_id, String bt_name) {

		// Logs the id of the group being shown, under the "Id " tag at debug level.
		Log.d("Id ", String.valueOf(bt_id));

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		toolbar.setTitleTextColor(Color.WHITE);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ab = getSupportActionBar();

		if (ab != null){
			ab.setTitle(bt_name);

			ab.setDisplayHomeAsUpEnabled(true);
		}

		// These ids belong to subgroup5, the layout set just before this method is called.
		ScrollView scrollView = (ScrollView) findViewById(R.id.SubGroupView_ScrollView5);
		scrollView.setBackgroundResource(R.color.grey_background);
		centerLayout = (LinearLayout) this.findViewById(R.id.SubGroupView_LinearLayoutCenter5);
		layoutParamsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParamsItem.setMargins(6, 6, 6, 6);
		addItems5(ObjectsVectorClass.getAktivierteGriffe(bt_id));
		addItems5(ObjectsVectorClass.getAnzeigbareAktivierteSchalter(bt_id));
		addItems5(ObjectsVectorClass.getAktivierteKontakte(bt_id));
		addItems5(ObjectsVectorClass.getFunktionOhneZuweisung(bt_id));
		addItems5(ObjectsVectorClass.getMultiFunktionen(bt_id));
		addItems5(ObjectsVectorClass.getKameras(bt_id));
		addItems5(ObjectsVectorClass.getAktivierteSensoren(bt_id));
		addItems5(ObjectsVectorClass.getAktivertePC_Objekt(bt_id));
		addItems5(ObjectsVectorClass.getPC_GROUP(bt_id));
		addItems5(ObjectsVectorClass.getMultiChannelSensoren(bt_id));
		addItems5(ObjectsVectorClass.getActivieLink(bt_id));
		addItems5(ObjectsVectorClass.getActivieTimer(bt_id));
		addItems5(ObjectsVectorClass.getActivieVsensor(bt_id));
		addItems(ObjectsVectorClass.getActiveTS1Function(bt_id));
		addItems(ObjectsVectorClass.getActiveTS2Function(bt_id));
		addItems(ObjectsVectorClass.getActiveMTBFunction(bt_id));

		groups = ObjectsVectorClass.getSubGroupsWithVisibleObjects();
	}

	/**
	 * Same as addItems, but any exception while iterating is caught and printed. Rows added before
	 * the failure stay in centerLayout.
	 */
	private void addItems1(Vector<?> items) {
		try {
			for (int i = 0; i < items.size(); i++) {
				if (items.elementAt(i) instanceof Visible) {
					View v = ((Visible) items.elementAt(i)).getItem(GroupView.this);
					if (v != null)
						centerLayout.addView(v, layoutParamsItem);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same behaviour as addItems. It has no exception handling, so a failure here propagates to
	 * the calling filler.
	 */
	private void addItems2(Vector<?> items) {
		for (int i = 0; i < items.size(); i++) {
			if (items.elementAt(i) instanceof Visible) {
				View v = ((Visible) items.elementAt(i)).getItem(GroupView.this);
				if (v != null)
					centerLayout.addView(v, layoutParamsItem);
			}
		}
	}

	/**
	 * Same behaviour as addItems2, and it is called only from SubGroupFiller3.
	 */
	private void addItems3(Vector<?> items) {
		for (int i = 0; i < items.size(); i++) {
			if (items.elementAt(i) instanceof Visible) {
				View v = ((Visible) items.elementAt(i)).getItem(GroupView.this);
				if (v != null)
					centerLayout.addView(v, layoutParamsItem);
			}
		}
	}

	/**
	 * Same behaviour as addItems2, and it is called only from SubGroupFiller4.
	 */
	private void addItems4(Vector<?> items) {
		for (int i = 0; i < items.size(); i++) {
			if (items.elementAt(i) instanceof Visible) {
				View v = ((Visible) items.elementAt(i)).getItem(GroupView.this);
				if (v != null)
					centerLayout.addView(v, layoutParamsItem);
			}
		}
	}

	/**
	 * Same behaviour as addItems2, and it is called only from SubGroupFiller5.
	 */
	private void addItems5(Vector<?> items) {
		for (int i = 0; i < items.size(); i++) {
			if (items.elementAt(i) instanceof Visible) {
				View v = ((Visible) items.elementAt(i)).getItem(GroupView.this);
				if (v != null)
					centerLayout.addView(v, layoutParamsItem);
			}
		}
	}

	/**
	 * Intercepts the back key so that subgroup screens, which are drawn inside this same activity,
	 * can hand back a top-level view instead of simply closing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking getRepeatCount() == 0 handles only the first press. Auto-repeats from a held
		// key go to the else branch.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (check) {
				// A new GroupView is started with the top group's id. The new instance rebuilds
				// the top level from scratch, because the subgroup content views replaced the
				// original one.
				Intent intent = new Intent(GroupView.this, GroupView.class);
				intent.putExtra("GROUP", group.getGruppenid());
				this.startActivityForResult(intent, 19);
				setResult(RESULT_OK);
				// Reset before finishing, so the relaunched instance starts with check false and
				// its first back press just closes.
				check = false;
			}

			// In both cases this activity finishes with RESULT_OK. Returning true consumes the
			// key, so super never handles it.
			setResult(RESULT_OK);
			finish();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		System.out.println("GroupView onDestroy()");
		// Finishes any activity this one started with request code 1, before the platform teardown
		// runs.
		this.finishActivity(1);
		super.onDestroy();
	}

	/**
	 * Returns true as soon as any group in ObjectsVectorClass.gruppenVector whose parent is
	 * group_id reports a visible object. It looks one level down only, not at grandchildren. It
	 * returns false if there are no children, none qualify, or an exception is thrown while
	 * scanning.
	 */
	public static boolean SubgroupCheckWithNextLevelSubgroups(int group_id) {
		try {
			// The size is read on every pass, so the scan works on the live vector rather than a
			// snapshot.
			for (int i = 0; i < ObjectsVectorClass.gruppenVector.size(); i++) {
				if (ObjectsVectorClass.gruppenVector.get(i).getParentGroup() == group_id) {
					if (ObjectsVectorClass.Subgroup_With_Visible_Object(ObjectsVectorClass.gruppenVector.get(i).getGruppenid())) {

							return true;

					}
				}
			}
		}catch (Exception e){
			// Exceptions are printed and swallowed. Control then falls through to false, so a scan
			// that fails hides the subgroup's button.
			e.printStackTrace();
		}

		return false;
	}
}
