/*
 * Shows the energy overview screen: an activity with a toolbar whose back arrow finishes it,
 * hosting one fragment that only inflates the activity_energy_overview layout.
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

import de.zalderen.mobile.R;

public class EnergyOverview extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ActionBar bar = getSupportActionBar();
        // The action bar taken from the toolbar gets the Energy title and an up arrow, and only
        // when a bar is present.
        if (bar != null) {
            bar.setTitle(R.string.Energy);
            bar.setDisplayHomeAsUpEnabled(true);
        }
        // Adds the fragment only on a first start; after recreation, the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MainDashFragment()).commit();
        }
    }

    public static class MainDashFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_energy_overview, container, false);
        }
    }
}
