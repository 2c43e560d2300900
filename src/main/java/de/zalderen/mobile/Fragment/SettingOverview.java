/*
 * Settings screen where the user sets a location and four log switches for the selected profile.
 * The activity reads the location provider state, checks which location permissions are missing,
 * sets up the toolbar and hosts mFragment. The fragment loads the profile's stored DeviceHistory
 * from DatabaseHandler into its text fields and switches. One button geocodes the typed zip code
 * or address into latitude and longitude. The other parses those fields into the shared static
 * LatitudeValue and LongitudeValue, stores a new DeviceHistory, and passes the coordinates to
 * mainFragment's weather update.
 */
package de.zalderen.mobile.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import de.zalderen.mobile.Profile;
import de.zalderen.mobile.R;
import de.zalderen.mobile.tools.DatabaseHandler;
import de.zalderen.mobile.tools.DeviceHistory;
import de.zalderen.mobile.tools.LocationTracker;
import de.zalderen.mobile.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the toolbar and permission bookkeeping and places mFragment into
 * R.id.container.
 */
public class SettingOverview extends AppCompatActivity {
    /**
     * Location state is static and filled once in onCreate: the system LocationManager and whether
     * the GPS and network providers were enabled at that moment.
     */
    private static LocationManager locationManager;
    private static Location location;
    private static boolean isGPSEnabled;
    private static boolean isNetworkEnabled;
    private static LocationTracker locationTrack;

    private final static int ALL_PERMISSIONS_RESULT = 101;

    /**
     * Coordinates last parsed by the save button in mFragment; public and static, so other code
     * can read them without a reference to this activity.
     */
    public static double LatitudeValue;
    public static double LongitudeValue;

    /**
     * permissionsToRequest is filled once in onCreate with the location permissions that are not
     * yet granted.
     */
    private ArrayList permissionsToRequest;
    private ArrayList permissionsRejected = new ArrayList();
    private ArrayList permissions = new ArrayList();

    private DatabaseHandler databaseHandler;

   /**
    * Fragment holding the settings form. Its widget fields are static, so they point at the most
    * recently inflated view, and the click listeners read them from there.
    */
   public static class mFragment extends Fragment {
        private mainFragment mainFragment_2 = new mainFragment();
        private static EditText logitudetxt;
        private static EditText latitudetxt;
        private static EditText ZipCodeValueTxt;
        private static Button curentLocationBtn;
        private static Button setLocationBtn;
        private static Switch DeviceLogSwitch;
        private static Switch LighLogSwitch;
        private static Switch ContactSwitch;
        private static Switch TimerLogSwitch;
        private DatabaseHandler databaseHandler;
        private DeviceHistory deviceHistory;
        private View v;
        private String SelectedProfile;
        /**
         * Baseline values taken from the stored history when the view is created; the save button
         * compares against them. The defaults "0.0" and true remain when no history is found.
         */
        private String LastLatitude = "0.0";
        private String LastLongitude = "0.0" ;
        private boolean LastDeviceCheck = true;
        private boolean LastContactCheck =  true;
        private boolean LastLightCheck = true;
        private boolean LastTimerCheck = true;


        public String getLastLatitude() {
            return LastLatitude;
        }

        public void setLastLatitude(String lastLatitude) {
            LastLatitude = lastLatitude;
        }

        public String getLastLongitude() {
            return LastLongitude;
        }

        public void setLastLongitude(String lastLongitude) {
            LastLongitude = lastLongitude;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Everything after the inflate runs inside one try block; any exception while loading
            // is printed and null is returned, so the fragment then has no view.
            v = inflater.inflate(R.layout.setting_overview, container, false);
            databaseHandler = new DatabaseHandler(v.getContext());
            try {

                deviceHistory = new DeviceHistory();
                // The selected profile's device name is the key used both to load the stored
                // history and to tag the record that is saved.
                SelectedProfile = Profile.getProfileForIndex(Profile.getSelectedProfileIndex()).getDeviceName();

                logitudetxt = (EditText) v.findViewById(R.id.longitudeValue);
                latitudetxt = (EditText) v.findViewById(R.id.latitudeValue);

                curentLocationBtn = (Button) v.findViewById(R.id.CurrentlocationBtn);
                setLocationBtn = (Button) v.findViewById(R.id.SetlocationBtn);
                ZipCodeValueTxt = (EditText) v.findViewById(R.id.ZipCodeValue);

                // Without a profile name, the empty DeviceHistory created above is kept. If
                // getDeviceHistory returns null, the fields and switches keep their layout
                // defaults and the baselines keep their initial values.
                if(SelectedProfile != null){
                    deviceHistory = databaseHandler.getDeviceHistory(SelectedProfile);
                }

                DeviceLogSwitch = (Switch) v.findViewById(R.id.deviceLogSwitch);
                LighLogSwitch = (Switch) v.findViewById(R.id.lightLogSwitch);
                ContactSwitch = (Switch) v.findViewById(R.id.contactLogSwitch);
                TimerLogSwitch = (Switch) v.findViewById(R.id.timerLogSwitch);

                if(deviceHistory != null){
                    this.setLastLatitude(deviceHistory.getLatitude());
                    this.setLastLongitude(deviceHistory.getLongitude());

                    LastDeviceCheck = deviceHistory.getDeviceLog();
                    // Each switch is set from its stored flag, and that flag is also kept as the
                    // baseline for the change check on save.
                    if(LastDeviceCheck){

                        DeviceLogSwitch.setChecked(true);
                    }else {
                        DeviceLogSwitch.setChecked(false);
                    }
                    LastLightCheck =deviceHistory.getLightLog();
                    if(LastLightCheck) {
                        LighLogSwitch.setChecked(true);
                    }else {
                        LighLogSwitch.setChecked(false);
                    }
                    LastContactCheck = deviceHistory.getContactLog();
                    if(LastContactCheck){
                        ContactSwitch.setChecked(true);
                    }else {
                        ContactSwitch.setChecked(false);
                    }
                    LastTimerCheck = deviceHistory.getTimerLog();
                    if(LastTimerCheck){
                        TimerLogSwitch.setChecked(true);
                    }else {
                        TimerLogSwitch.setChecked(false);
                    }

                    latitudetxt.setText(this.LastLatitude);
                    logitudetxt.setText(this.LastLongitude);
                }

            // look up the coordinates of the entered address
                curentLocationBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       String adressValue =ZipCodeValueTxt.getText().toString().trim();
                        if (adressValue != null) {
                            // Geocodes the typed text. On a result, latitude (index 0) and
                            // longitude (index 1) are written through Tools.formatValueoTwoPlaces
                            // and the keyboard is hidden. On null, the fields are left unchanged.
                            List<Double> values = getLocationFromAddress(adressValue,v.getContext());
                            if(values != null) {
                                    latitudetxt.setText(Tools.formatValueoTwoPlaces(values.get(0)));
                                    logitudetxt.setText(Tools.formatValueoTwoPlaces(values.get(1)));
                                Tools.hideSoftKeyboard(mFragment.this.getActivity());
                            }

                       }
                    }


                });

                setLocationBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (logitudetxt != null && latitudetxt != null) {
                            try {
                                // Both fields must parse as doubles. A NumberFormatException, for
                                // example from an empty field, is caught below, so nothing is
                                // saved, pushed or shown.
                                SettingOverview.LongitudeValue = Double.parseDouble(logitudetxt.getText().toString());
                                SettingOverview.LatitudeValue = Double.parseDouble(latitudetxt.getText().toString());
                                // A fresh record is built from the widgets instead of editing the
                                // loaded one, so all four flags and both coordinates reflect the
                                // form as it is now. Coordinates are stored as String.valueOf of
                                // the parsed doubles, so "52" is stored as "52.0".
                                deviceHistory = new DeviceHistory();
                                deviceHistory.setProfile(SelectedProfile);
                                deviceHistory.setLatitude(String.valueOf(LatitudeValue));
                                deviceHistory.setLongitude(String.valueOf((LongitudeValue)));
                                deviceHistory.setTimerLog(TimerLogSwitch.isChecked());
                                deviceHistory.setContactLog(ContactSwitch.isChecked());
                                deviceHistory.setLightLog(LighLogSwitch.isChecked());
                                deviceHistory.setDeviceLog(DeviceLogSwitch.isChecked());

                                // The save, the coordinate update and the toast run only when this
                                // condition finds a difference from the baselines. The baselines
                                // are not refreshed after a save, so later presses still compare
                                // against the values from view creation.
                                if (LastLatitude != deviceHistory.getLatitude() || LastLongitude != deviceHistory.getLongitude() || LastDeviceCheck != deviceHistory.getDeviceLog() || LastLightCheck != deviceHistory.getLightLog() || LastContactCheck != deviceHistory.getContactLog() || LastTimerCheck != deviceHistory.getTimerLog()) {
                                    databaseHandler.addNewProfile(deviceHistory);
                                    mainFragment.coordinate.setLat(Double.parseDouble(deviceHistory.getLatitude()));
                                    mainFragment.coordinate.setLon(Double.parseDouble(deviceHistory.getLongitude()));
                                    // The coordinates go into the static mainFragment.coordinate
                                    // and are passed to UpdateWeather on this fragment's own
                                    // mainFragment instance.
                                    mainFragment_2.UpdateWeather(mainFragment.coordinate);
                                    Toast.makeText(v.getContext(), "Setting Saved !!!", Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });


                return v;
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }

        }


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar and R.id.container can be looked up.
        setContentView(R.layout.fragment_container);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);



        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        // Only permissions that hasPermission reports as not granted end up in this list.
        permissionsToRequest = findUnAskedPermissions(permissions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // white title text
        toolbar.setTitleTextColor(Color.WHITE);

        // navigation icon closes the settings screen
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow finishes the activity and returns to the previous screen.
                SettingOverview.this.finish();
            }
        });

        // show back arrow
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.Settings);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        // After recreation, the fragment manager restores the existing mFragment itself. The
        // fragment is therefore added only on first creation, so two copies are not stacked in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SettingOverview.mFragment()).commit();
        }
    }

    /**
     * Keeps the order of wanted and returns the entries whose permission is not granted; an empty
     * input gives an empty list.
     */
    private ArrayList findUnAskedPermissions(ArrayList wanted) {
        ArrayList result = new ArrayList();

        for (int i = 0; i < wanted.size(); i++) {
            if (!hasPermission(wanted.get(i).toString())) {
                result.add(wanted.get(i).toString());
            }
        }
        return result;
    }
    /**
     * Runtime grants are checked only on API 23 (M) and above. Below that, permissions are granted
     * at install, so the method reports true. canMakeSmores tests SDK above 22, which is the same
     * threshold as the M check.
     */
    private boolean hasPermission(String permission) {
        if (canMakeSmores()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
    /**
     * Shows a dialog in which OK runs okListener, while Cancel has no listener and just dismisses
     * the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * Asks the platform Geocoder for up to five matches of the text and returns the first one as
     * [latitude, longitude]. It returns null when the geocoder returns null. An empty match list
     * makes get(0) throw; that exception, like any geocoder failure, is caught and also gives
     * null.
     */
    public static List<Double> getLocationFromAddress(String ZipCode, Context context) {


        Geocoder coder = new Geocoder(context);
        List<Address> address;
        List<Double> coordinates = new ArrayList<Double>();

        try {
            address = coder.getFromLocationName(ZipCode,5);
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            coordinates.add(latitude);
            coordinates.add(longitude);
            return coordinates;
        } catch (Exception e) {
            return null;
        }
    }



}
