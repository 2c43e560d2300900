/*
 * Lets the user choose a group from a spinner and lists that group's functions. The activity sets
 * up the toolbar and adds mFragment once. The fragment merges top-level groups and subgroups into
 * groupsVec and shows their names in the spinner. On each selection it fetches the group's
 * FUNKTIONEN by group id and puts a new ControlViewArrayAdapter on the list.
 */
package de.zalderen.mobile.Fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.R;
import de.zalderen.mobile.funktion.FUNKTIONEN;
import de.zalderen.mobile.gruppen.GRUPPE;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Hosts mFragment, which lists the functions of the group chosen in a spinner, with their state
 * text and image (ControlViewArrayAdapter).
 */
public class ControlOverview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        /**Back button Toolbar*/
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.Controls);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Only on first creation; on recreation the fragment manager restores mFragment, and
        // adding it again would put a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new mFragment())
                    .commit();
        }
    }

    public static class mFragment extends Fragment {
        private Spinner spinnerGroup;
        private ListView ControlListView;
        /**
         * Kept as a field because the spinner listener reads it later to map a selected position
         * back to a group.
         */
        private Vector<GRUPPE> groupsVec;
        private ControlViewArrayAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.activity_control_overview, container, false);
            spinnerGroup = (Spinner) rootView.findViewById(R.id.spinnerGroup);
            ControlListView = (ListView) rootView.findViewById(R.id.ControlListView);

            // Top-level groups and subgroups are merged into one vector, as in SensorOverview.
            groupsVec = ObjectsVectorClass.getGroupsWithVisibleObjects();
            Vector<GRUPPE> Ggruppen_Untergruppen = ObjectsVectorClass.getSubGroupsWithVisibleObjects();
            for (int u = 0; u < Ggruppen_Untergruppen.size(); u++) {
                groupsVec.add(Ggruppen_Untergruppen.get(u));
            }
            // Names are added in groupsVec order, which lets the spinner position index groupsVec
            // directly. Reordering one without the other would show the wrong group's functions.
            List<String> groupList = new ArrayList<>();
            for (int i = 0; i < groupsVec.size(); i++) {
                groupList.add(groupsVec.get(i).getName());
            }

            ArrayAdapter<String> groupdataAdapter = new ArrayAdapter<String>(rootView.getContext(),
                    android.R.layout.simple_spinner_item, groupList);
            groupdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerGroup.setAdapter(groupdataAdapter);
            // ADD adds the light blue onto the spinner's background drawable instead of replacing
            // its colours.
            spinnerGroup.getBackground().setColorFilter(getResources().getColor(R.color.lightblue), PorterDuff.Mode.ADD);
            // The spinner position is the position in groupsVec.
            spinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A Spinner also reports its initial selection, so the first group's functions
                    // appear without a tap. With no groups nothing is selected and the list stays
                    // empty.
                    Vector<FUNKTIONEN> funct_vec = ObjectsVectorClass.getFunktionen(groupsVec.get(position).getGruppenid());
                    // A fresh adapter for each selection replaces the previous group's rows
                    // entirely instead of updating them.
                    adapter = new ControlViewArrayAdapter(rootView.getContext(), funct_vec, getResources().getString(R.string.Controls));
                    ControlListView.setAdapter(adapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            return rootView;
        }
    }
}
