/*
 * Main activity hosting a navigation drawer: choosing a drawer item records its id, closes the
 * drawer and calls navigate 250 ms later. navigate either swaps the main fragment into the content
 * frame and adjusts an elevation view's top margin, or starts a separate activity and moves the
 * check mark back to the item chosen at creation. The selected id starts from the default_view
 * preference, is saved in onSaveInstanceState and is restored in onCreate. One Handler carries the
 * delayed navigation, and each new request cancels any pending one.
 */
package de.zalderen.mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import de.zalderen.mobile.Fragment.AboutActivity;
import de.zalderen.mobile.Fragment.AlertOverview;
import de.zalderen.mobile.Fragment.ControlOverview;
import de.zalderen.mobile.Fragment.SensorOverview;
import de.zalderen.mobile.Fragment.SettingOverview;
import de.zalderen.mobile.Fragment.mainFragment;

public class MainPage extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Bundle key under which onSaveInstanceState stores mSelectedId and onCreate reads it back.
     */
    private static final String SELECTED_ITEM_ID = "SELECTED_ITEM_ID";
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private Toolbar mToolbar;
    private final Handler mDrawerHandler = new Handler();
    private int mSelectedId;
    /**
     * Assigned only in onCreate, so activity-launching items always restore the check mark to the
     * item selected at creation.
     */
    private int mPrevSelectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_page);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        // Both overrides pass a slide offset of 0 to the superclass, so the toolbar icon keeps its
        // closed-drawer form even while the drawer moves or opens.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                super.onDrawerSlide(drawerView, 0);
            }
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, 0);
            }
        };
        mDrawerLayout.setDrawerListener(actionBarDrawerToggle);

        actionBarDrawerToggle.syncState();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // default_view is a menu position, not an id: 0 picks the first drawer item, and a
        // position beyond the menu size makes getItem throw.
        int selectedPosition = prefs.getInt("default_view", 0);
        mSelectedId = mNavigationView.getMenu().getItem(selectedPosition).getItemId();
        // A saved bundle overrides the preference, so recreation keeps the last chosen item.
        mSelectedId = savedInstanceState == null ? mSelectedId : savedInstanceState.getInt(SELECTED_ITEM_ID);
        mPrevSelectedId = mSelectedId;
        MenuItem item = mNavigationView.getMenu().findItem(mSelectedId);
        item.setChecked(true);
        // Only on a fresh start: after recreation the fragment manager restores the shown fragment
        // itself.
        if (savedInstanceState == null) {
            mDrawerHandler.removeCallbacksAndMessages(null);
            mDrawerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigate(mSelectedId);
                }
            }, 250);
            // The open_drawer preference, false by default, decides whether the drawer starts
            // open.
            if (prefs.getBoolean("open_drawer", false))
                mDrawerLayout.openDrawer(GravityCompat.START);
            else
                mDrawerLayout.closeDrawers();
        }
    }

    /**
     * Main gets a fragment; every other known item starts an activity and leaves frag null, so the
     * fragment code below is skipped; unknown ids do nothing.
     */
    private void navigate(int menuItem) {
        final View elevation = findViewById(R.id.elevation);
        Fragment frag = null;
        if (menuItem == R.id.nav_Main) {
            setTitle(R.string.Main);
            frag = new mainFragment();
        } else if (menuItem == R.id.nav_Groups) {
            @SuppressWarnings("rawtypes")
            Class activity = GroupOverview.class;
            startActivity(new Intent(MainPage.this, activity));
            // The launched screen does not replace the content here, so the check mark goes back
            // to the previously selected item.
            mNavigationView.getMenu().findItem(mPrevSelectedId).setChecked(true);
        } else if (menuItem == R.id.nav_Sensors) {
            @SuppressWarnings("rawtypes")
            Class activity = SensorOverview.class;
            startActivity(new Intent(MainPage.this, activity));
            mNavigationView.getMenu().findItem(mPrevSelectedId).setChecked(true);
        } else if (menuItem == R.id.nav_Controls) {
            @SuppressWarnings("rawtypes")
            Class activity = ControlOverview.class;
            startActivity(new Intent(MainPage.this, activity));
            mNavigationView.getMenu().findItem(mPrevSelectedId).setChecked(true);
        } else if (menuItem == R.id.nav_Alerts) {
            @SuppressWarnings("rawtypes")
            Class activity = AlertOverview.class;
            startActivity(new Intent(MainPage.this, activity));
            mNavigationView.getMenu().findItem(mPrevSelectedId).setChecked(true);
        } else if (menuItem == R.id.nav_Settings) {
            @SuppressWarnings("rawtypes")
            Class activity = SettingOverview.class;
            startActivity(new Intent(MainPage.this, activity));
            mNavigationView.getMenu().findItem(mPrevSelectedId).setChecked(true);
            return;
        } else if (menuItem == R.id.nav_About) {
            @SuppressWarnings("rawtypes")
            Class activity = AboutActivity.class;
            startActivity(new Intent(MainPage.this, activity));
            mNavigationView.getMenu().findItem(mPrevSelectedId).setChecked(true);
            return;
        }

        // The elevation view is 4 dp tall; its top margin is set below according to the fragment.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(4));
        if (frag != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            try {
                // committed even after onSaveInstanceState, so the chosen screen still appears
                ft.replace(R.id.content_frame, frag).commitAllowingStateLoss();
                if (elevation != null) {
                    // 48 dp of top margin for mainFragment and none otherwise; at density 2.0 that
                    // is ceil(96.0) = 96 px.
                    lp.topMargin = frag instanceof mainFragment ? dp(48) : 0;
                    // Each animation frame reapplies the same params, so over 150 ms the view
                    // simply takes the new margin; no values are interpolated.
                    Animation anim = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime,
                                                           Transformation t) {
                            elevation.setLayoutParams(lp);
                        }

                    };
                    anim.setDuration(150);
                    elevation.startAnimation(anim);
                }
            } catch (IllegalStateException e) { }

        }
    }

    /**
     * Installing this listener replaces the activity's own, so drawer taps would only check the
     * item and close the drawer without navigating.
     */
    public void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                });
    }

    /**
     * Converts dp to whole pixels by rounding up: 4 dp at density 1.5 gives ceil(6.0) = 6, and at
     * density 2.625 gives ceil(10.5) = 11; zero short-circuits to 0.
     */
    public int dp(float value) {
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        item.setChecked(true);
        mSelectedId = item.getItemId();
        // Drops any pending navigation so a quick second tap replaces the first, and the 250 ms
        // delay lets the drawer close begin before the screen changes.
        mDrawerHandler.removeCallbacksAndMessages(null);
        mDrawerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigate(mSelectedId);
            }
        }, 250);
        mDrawerLayout.closeDrawers();
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the selection after recreation.
        outState.putInt(SELECTED_ITEM_ID, mSelectedId);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise leaves the activity.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
