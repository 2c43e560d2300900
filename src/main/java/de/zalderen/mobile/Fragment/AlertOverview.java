/*
 * Collects the current alert text of every group with visible objects and lists it. The activity
 * sets up the toolbar with a back arrow and adds mFragment once. The fragment merges top-level
 * groups and subgroups into one vector, asks a single DEVICE_LOG for each group's message, and
 * hands the non-null ones to deviceLogViewArrayAdapter.
 */
package de.zalderen.mobile.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.R;
import de.zalderen.mobile.gruppen.GRUPPE;

import java.util.Vector;

/**
 * Hosts mFragment, which lists the device-log message of every group that has one ("Window is
 * Open in ...", "Light is On in ...") through deviceLogViewArrayAdapter.
 */
public class AlertOverview extends AppCompatActivity {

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
            ab.setTitle(R.string.Alerts);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Skipped on recreation, since the fragment manager then restores mFragment itself and a
        // second add would show the list twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new mFragment())
                    .commit();
        }
    }

    public static class mFragment extends Fragment {
        private ListView AlertListView;
        private deviceLogViewArrayAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.activity_alert_overview, container, false);
            AlertListView = (ListView) rootView.findViewById(R.id.AlertListView);

            // Top-level groups and subgroups, each asked for its message once.
            Vector<GRUPPE> groupsVec = ObjectsVectorClass.getGroupsWithVisibleObjects();
            Vector<GRUPPE> Ggruppen_Untergruppen = ObjectsVectorClass.getSubGroupsWithVisibleObjects();
            // Subgroups are appended after the top-level groups, so their messages appear below
            // those of the top-level groups.
            for (int u = 0; u < Ggruppen_Untergruppen.size(); u++) {
                groupsVec.add(Ggruppen_Untergruppen.get(u));
            }
            // Holds only the groups that have something to report, so with no alerts the list is
            // empty rather than showing blank rows.
            Vector<String> ActionVec = new Vector<>();
            DEVICE_LOG device_log = new DEVICE_LOG();
            for (int i = 0; i < groupsVec.size(); i++) {
                // null when the group has nothing to report
                String tMessage = device_log.gettMessage(groupsVec.get(i));
                if (tMessage != null) {
                    ActionVec.add(tMessage);
                }
            }
            // The messages are read only here, when the view is created; opening the screen again
            // reads them again.
            adapter = new deviceLogViewArrayAdapter(rootView.getContext(), ActionVec);
            AlertListView.setAdapter(adapter);
            return rootView;
        }
    }
}
