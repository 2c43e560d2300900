/*
 * Builds the home dashboard screen. Creating the view reads the selected profile's saved location
 * from the database, or uses fixed coordinates when there is none, then inflates the layout and
 * shrinks it on low-density screens. It also counts groups and activated sensors, starts a weather
 * request, fills the device-log list, builds the app grid and starts NetworkService. The weather
 * views are static so the static UpdateWeather callback can write to them, which means a view must
 * have been created first. The add and delete dialog callbacks change the JSON config and the grid
 * together, and a local refresh receiver is registered in onResume and removed in onPause.
 */
package de.zalderen.mobile.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import az.openweatherapi.OWService;
import az.openweatherapi.listener.OWRequestListener;
import az.openweatherapi.model.OWResponse;
import az.openweatherapi.model.gson.common.Coord;
import az.openweatherapi.model.gson.current_day.CurrentWeather;
import az.openweatherapi.utils.OWSupportedUnits;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.DataTransfer;
import de.zalderen.mobile.GroupOverview;
import de.zalderen.mobile.MobileNetwork.NetworkService;
import de.zalderen.mobile.MobileNetwork.NetworkUtils;
import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.Profile;
import de.zalderen.mobile.R;
import de.zalderen.mobile.dialogs.DialogAddItem;
import de.zalderen.mobile.dialogs.DialogDeleteItem;
import de.zalderen.mobile.gruppen.GRUPPE;
import de.zalderen.mobile.reedcontact.RKONTAKT;
import de.zalderen.mobile.sensor.SENSOR;
import de.zalderen.mobile.tools.DatabaseHandler;
import de.zalderen.mobile.tools.DeviceHistory;
import de.zalderen.mobile.tools.JSONconfig;
import de.zalderen.mobile.tools.Tools;

import java.util.Vector;

/**
 * Implements both dialog listener interfaces so that added or deleted grid items come back here
 * and update the stored config and the visible grid at the same time.
 */
public class mainFragment extends Fragment implements DialogAddItem.AddItemDialogListener, DialogDeleteItem.DeleteItemDialListener{

    private View v;
    private int ActiveSensor = 0;

    private LinearLayout mainContentLinear,CenterContentLayout,DeviceLogContent,GirdViewContent;
    private GridView ContentGridView;
    private ListView DeviceLogListView;

    /**
     * Static so that UpdateWeather, which is static and answers asynchronously, can reach them;
     * each onCreateView points them at the views of the newest layout.
     */
    private static ImageButton mainSettingBtn,main_weather_btn,mainImageBtn,
            mid_left_ImageBtn,mid_left_settingBtn,
            mid_right_ImageBtn,mid_right_setting_Btn;
    private static TextView main_Content_text,
            main_bottom1_text,
            main_bottom2_text,
            main_bottom3_text,
            mid_left_text,
            mid_right_text;
    public  ImageView ToolbarVuiImage;

    private deviceLogViewArrayAdapter Device_log_Array_adapter = null;
    private String selectedProfile = null ;

    private Vector<GRUPPE> groupsVec;
    private Vector<SENSOR> SensorVec;
    private Vector<RKONTAKT> rKontactVec;

    private BroadcastReceiver broadcastReceiver;
    private MyReceiver r;

    private Typeface fontHv,fontLt,fontRg,fontBold;
    /**
     * The service is built once, when the class loads, with this key; onCreateView sets its
     * language and units again each time a view is created.
     */
    private static String openWeatherApiKey = "YOUR_OPENWEATHER_API_KEY";
    private static OWService mOWService = new OWService(openWeatherApiKey);
    private final static String degreee = "\u00B0";
    /**
     * Shared and public: onCreateView overwrites it with the profile's stored position or the
     * fallback before each weather request.
     */
    public static Coord coordinate = new Coord();

    private DatabaseHandler databaseHandler;
    private DeviceHistory deviceHistory;
    private GridViewDisplay appGrid;
    public JSONconfig JSONconfig;
    private TextView TextProfile;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView (LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mOWService.setLanguage(getActivity().getResources().getConfiguration().locale);
        mOWService.setMetricUnits(OWSupportedUnits.METRIC);
        // Clears any log kept from an earlier view, so the height code below only uses a log built
        // in this call; if building it throws, the log stays null and the list height is left
        // unchanged.
        DEVICE_LOG.deviceLog = null;

        databaseHandler = new DatabaseHandler(this.getContext());
        // Any failure while checking the table or looking up the profile is printed and swallowed,
        // which leaves deviceHistory null and selects the fallback coordinates below.
        try {
            if (this.databaseHandler.CheckTableExists()==true){
                this.databaseHandler.CreateTable();
            }
            // keyed by the selected profile's device name, as SettingOverview saves it
            selectedProfile = Profile.getProfileForIndex(Profile.getSelectedProfileIndex()).getDeviceName();
            if (selectedProfile != null){
                deviceHistory = this.databaseHandler.getDeviceHistory(selectedProfile);
            }
        }catch (Exception exe){
            exe.printStackTrace();
        }

        // The stored latitude and longitude are strings and must parse as doubles; this parsing
        // sits outside the try block above.
        if (null != deviceHistory) {
            coordinate.setLat(Double.parseDouble(deviceHistory.getLatitude()));
            coordinate.setLon(Double.parseDouble(deviceHistory.getLongitude()));
        }else {
            coordinate.setLat(41.4993);
            coordinate.setLon(-81.6944);
        }

        v = inflater.inflate(R.layout.main_content_dashboard, container, false);

        mainContentLinear = (LinearLayout)v.findViewById(R.id.MainContent);

        //Define Font Style//
        fontBold  = Typeface.createFromAsset(v.getContext().getAssets(), "TradeGothicNextLTPro-Bd.otf");
        fontHv   = Typeface.createFromAsset(v.getContext().getAssets(), "TradeGothicNextLTPro-Hv.otf");
        fontLt = Typeface.createFromAsset(v.getContext().getAssets(), "TradeGothicNextLTPro-Lt.otf");
        fontRg = Typeface.createFromAsset(v.getContext().getAssets(), "TradeGothicNextLTPro-Rg.otf");

        //Vui implement
        ToolbarVuiImage = (ImageView)v.findViewById(R.id.toolbar_vui_image);

        //WEATHER CONTENT//
        main_Content_text = (TextView)v.findViewById(R.id.main_center_text);
        main_Content_text.setTypeface(fontLt);
        main_bottom1_text = (TextView)v.findViewById(R.id.main_center_below1_text);
        main_bottom1_text.setTypeface(fontBold);
        main_bottom2_text = (TextView)v.findViewById(R.id.main_center_below2_text);
        main_bottom2_text.setTypeface(fontRg);
        main_bottom3_text = (TextView)v.findViewById(R.id.main_bottom_text);
        main_bottom3_text.setTypeface(fontRg);
        //1st Button//
        mid_left_text = (TextView)v.findViewById(R.id.mid_left_content_text);
        mid_left_text.setTypeface(fontBold);
        ////2nd Button//
        mid_right_text = (TextView)v.findViewById(R.id.mid_right_content_text);
        mid_right_text.setTypeface(fontBold);

        mainSettingBtn = (ImageButton)v.findViewById(R.id.main_settingbtn);
        main_weather_btn = (ImageButton)v.findViewById(R.id.main_image);
        CenterContentLayout = (LinearLayout)v.findViewById(R.id.CenterContent);
        DeviceLogContent = (LinearLayout)v.findViewById(R.id.DeviceLogContent);
        GirdViewContent = (LinearLayout)v.findViewById(R.id.GridViewContent);

        // Reads the sizes declared in the layout before the params are replaced; these can be
        // MATCH_PARENT or WRAP_CONTENT constants rather than pixel values, and they are passed on
        // unchanged.
        int MainContentHeight = mainContentLinear.getLayoutParams().height;
        int MainContentWidth =  mainContentLinear.getLayoutParams().width;

        int CenterContentWidth =  CenterContentLayout.getLayoutParams().width;
        int DeviceLogWidth =  DeviceLogContent.getLayoutParams().width;
        int GridViewContentWidth =  GirdViewContent.getLayoutParams().width;

        // At medium density (160 dpi) or lower, text sizes are fixed in sp and the panel heights
        // are set to fixed pixel values of 300 and 150; other screens keep the layout's own sizes.
        if (BoSe.screenDensity<= DisplayMetrics.DENSITY_MEDIUM){
            // The new width is taken from the button's current height, and the height fills the
            // parent.
            main_weather_btn.setLayoutParams(new LinearLayout.LayoutParams(main_weather_btn.getLayoutParams().height, LinearLayout.LayoutParams.MATCH_PARENT));
            main_Content_text.setTextSize(100);
            main_bottom1_text.setTextSize(30);
            main_bottom2_text.setTextSize(25);
            main_bottom3_text.setTextSize(20);

            mainContentLinear.setLayoutParams(new LinearLayout.LayoutParams(MainContentWidth, 300));
            CenterContentLayout.setLayoutParams(new LinearLayout.LayoutParams(CenterContentWidth, 150));
            DeviceLogContent.setLayoutParams(new LinearLayout.LayoutParams(DeviceLogWidth, 150));

        } else {
            // Applies the layout's original width and height again, as a new
            // LinearLayout.LayoutParams object.
            mainContentLinear.setLayoutParams(new LinearLayout.LayoutParams(MainContentWidth, MainContentHeight));
        }

        mid_left_settingBtn = (ImageButton)v.findViewById(R.id.mid_left_settingbtn);
        mid_right_setting_Btn = (ImageButton)v.findViewById(R.id.mid_right_setting);
        mainImageBtn = (ImageButton)v.findViewById(R.id.main_image);
        mid_left_ImageBtn = (ImageButton)v.findViewById(R.id.mid_left_content_image);
        mid_right_ImageBtn = (ImageButton)v.findViewById(R.id.mid_right_content_image);

        // All three setting buttons open SettingOverview, and they do it the same way.
        mainSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent startSetting = new Intent(v.getContext(), SettingOverview.class);
                startActivity(startSetting);
            }
        });

        //Button to Setting//
        mid_left_settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startSetting = new Intent(v.getContext(), SettingOverview.class);
                startActivity(startSetting);
            }
        });

        mid_right_setting_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startSetting = new Intent(v.getContext(), SettingOverview.class);
                startActivity(startSetting);
            }
        });

        mid_left_ImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startGroupOverview = new Intent(v.getContext(), GroupOverview.class);
                startActivity(startGroupOverview);
            }
        });

        mid_right_ImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startSensorOverview = new Intent(v.getContext(), SensorOverview.class);
                startActivity(startSensorOverview);
            }
        });

        // Subgroups are appended to the visible groups, so both the group label and the sensor
        // count include them.
        groupsVec = ObjectsVectorClass.getGroupsWithVisibleObjects();
        Vector<GRUPPE> subGroupVec = ObjectsVectorClass.getSubGroupsWithVisibleObjects();

        if (subGroupVec.size()!=0)
        {
            for(int i=0;i<subGroupVec.size();i++)
            {
                groupsVec.add(subGroupVec.get(i));
            }
        }

        // ActiveSensor adds up enabled sensors and reed contacts across the combined groups, so
        // each subgroup is counted once, as a member of the list.
        ActiveSensor = 0;
        // Worked example: two groups with 3 sensors and 1 contact, then 0 sensors and 2 contacts,
        // give ActiveSensor = 4 + 2 = 6.
        for(int j=0; j<groupsVec.size();j++)
        {
            SensorVec = ObjectsVectorClass.getAktivierteSensoren(groupsVec.get(j).getGruppenid());
            rKontactVec = ObjectsVectorClass.getAktivierteKontakte(groupsVec.get(j).getGruppenid());

            //set sensor number//
            ActiveSensor = ActiveSensor+(SensorVec.size()+rKontactVec.size());
        }

        // The request is asynchronous, so the weather views are filled later by the callback,
        // after this method has returned.
        UpdateWeather(coordinate);
        // Shows the combined count of groups and subgroups from the loop above.
        mid_left_text.setText(String.valueOf(groupsVec.size())+" Groups");
        mid_right_text.setText(String.valueOf(ActiveSensor) + " Sensor");

        // Loaded again from ObjectsVectorClass after the labels have been set.
        groupsVec = ObjectsVectorClass.getGroupsWithVisibleObjects();
        DeviceLogListView = (ListView)v.findViewById(R.id.DeviceLogListView);
        ContentGridView = (GridView)v.findViewById(R.id.ContentGridView);

        try {
            //Get Groupe Sensors Actions//
            Vector<GRUPPE> GroupVec = ObjectsVectorClass.getGroupsWithVisibleObjects();
            Vector<String> ActionVec = new Vector<>();
            for (int i = 0; i < GroupVec.size(); i++) {
                try {
                    DEVICE_LOG device_log = new DEVICE_LOG();
                    String tMessage = device_log.gettMessage(GroupVec.get(i));
                    if (tMessage!=null){
                        ActionVec.add(tMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Stored in DEVICE_LOG so that the height code below can size the list from the number
            // of entries.
            DEVICE_LOG.setDeviceLog(ActionVec);
            Device_log_Array_adapter = new deviceLogViewArrayAdapter(BoSe.context, ActionVec);
        }catch (NullPointerException exp){
            Device_log_Array_adapter = null;
        }

        //ForEstimating the List View heights//
        ViewGroup.LayoutParams params = DeviceLogListView.getLayoutParams();
        Log.d("Screen Density ",String.valueOf(BoSe.screenDensity));
        if(DEVICE_LOG.getDeviceLog()!=null){
            if (BoSe.screenDensity<= DisplayMetrics.DENSITY_MEDIUM){
                // Each entry adds half of a fixed row height. For example, 4 entries give 4*90/2 =
                // 180 px at low density, 4*300/2 = 600 px otherwise, and the grid uses 4 or 2
                // columns to match.
                params.height = (DEVICE_LOG.getDeviceLog().size() *90)/2;
                ContentGridView.setNumColumns(4);
            }else {
                params.height = (DEVICE_LOG.getDeviceLog().size() * 300)/2;
                ContentGridView.setNumColumns(2);
            }
        }

        DeviceLogListView .setLayoutParams(params);
        DeviceLogListView .requestLayout();

        try {
            // The adapter is only attached when it holds entries. A null adapter ends in the catch
            // below, which leaves the list without an adapter.
            if (!Device_log_Array_adapter.isEmpty() && Device_log_Array_adapter !=null) {
                Device_log_Array_adapter .notifyDataSetChanged();
                DeviceLogListView.setAdapter(Device_log_Array_adapter );
                DeviceLogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Any row opens AlertOverview; the position of the tapped row is not
                        // passed on.
                        Intent intent = new Intent(view.getContext(), AlertOverview.class);
                        view.getContext().startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after inflation because GridViewDisplay receives the root view v.
        initialize(v);

        // Starts NetworkService each time this view is created.
        Intent intent = new Intent(this.v.getContext(), NetworkService.class);
        v.getContext().startService(intent);

        return v;
    }

    /**
     * Returns a connectivity check but does not run it. It reads the field v, so it only works
     * once a view has been inflated, and it ignores the string that getConnectivityStatusString
     * returns.
     */
    private Runnable NetworkThread(final Context context){

        return new Runnable() {
            @Override
            public void run() {
                // Any status above TYPE_NOT_CONNECTED counts as connected.
                if (NetworkUtils.getConnectivityStatus(v.getContext()) > NetworkUtils.TYPE_NOT_CONNECTED) {
                    System.out.println("Connect");
                } else {
                    System.out.println("No connection");
                }
                NetworkUtils.getConnectivityStatusString(context);
            }
        };
    }

    /**
     * Posts an asynchronous current-day request for the given coordinate. The callback writes to
     * the static views, so onCreateView must have assigned them before a response arrives.
     */
    public static void UpdateWeather(final Coord coord){
        mOWService.getCurrentDayForecast(coord, new OWRequestListener<CurrentWeather>() {
            @Override
            public void onResponse(OWResponse<CurrentWeather> response) {
                // The body is used without a check; the code expects its main block and weather
                // list to be present.
                CurrentWeather weather = response.body();
                // Each temperature is passed through Tools.ConvertCelsisuToFahrenheit and then has
                // the degree sign appended.
                String temper = String.valueOf(Tools.ConvertCelsisuToFahrenheit(weather.getMain().getTemp())) + degreee;
                String minTemper = String.valueOf(Tools.ConvertCelsisuToFahrenheit(weather.getMain().getTempMin())) + degreee;
                String maxTemper = String.valueOf(Tools.ConvertCelsisuToFahrenheit(weather.getMain().getTempMax())) + degreee;
                String humidity = String.valueOf(weather.getMain().getHumidity());
                String weatherType = "N/A";
                // stays empty when the response has no weather entries
                String ImageString = "";

                main_bottom3_text.setText(weather.getName());

                // Only the last entry survives: with two entries, the second one's description and
                // icon are shown. An empty list keeps "N/A" and an empty icon code.
                for(int i=0;i<weather.getWeather().size();i++){
                    weatherType = String.valueOf(weather.getWeather().get(i).getDescription());
                    ImageString = weather.getWeather().get(i).getIcon();
                }

                main_Content_text.setText(temper);

                // Each icon code selects one drawable, with a day (d) and a night (n) variant. A
                // code that matches none of the branches, including the empty one, leaves the
                // previous background in place.
                if (ImageString.equals("01d") == true )
                {
                    main_weather_btn.setBackgroundResource(R.drawable.clear_sky_day);
                }
                else if (ImageString.equals("01n") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.clear_sky_nigh);
                }
                else if (ImageString.equals("02d") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.few_clouds_day);
                }
                else if (ImageString.equals("02n") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.few_clouds_night);
                }
                else if (ImageString.equals("03d") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.scattered_clouds);
                }
                else if (ImageString.equals("03n") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.scattered_clouds_night);
                }
                else if (ImageString.equals("04d") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.broken_clouds);
                }
                else if (ImageString.equals("04n") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.broken_clouds_night);
                }
                else if (ImageString.equals("09d") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.shower_rain);
                }
                else if (ImageString.equals("09n") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.shower_rain_night);
                }
                else if (ImageString.equals("10d") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.rain);
                }
                else if (ImageString.equals("10n") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.rain_night);
                }
                else if (ImageString.equals("11d") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.thunderstorm);
                }
                else if (ImageString.equals("11n") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.thunderstorm_night);
                }
                else if (ImageString.equals("13d") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.snow);
                }
                else if (ImageString.equals("13n") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.snow_night);
                }
                else if (ImageString.equals("50d") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.mist);
                }
                else if (ImageString.equals("50n") == true)
                {
                    main_weather_btn.setBackgroundResource(R.drawable.mist_night);
                }

                main_bottom1_text.setText(weatherType.toUpperCase());
                // Worked example: min "10°", max "15°" and humidity 80 produce "10°-15°(Rh:80%)".
                main_bottom2_text.setText(minTemper + "-" + maxTemper + "(Rh:" + humidity + "%)");
            }
            @Override
            public void onFailure(Throwable t) {
                // A failure is only logged, and the views keep whatever they showed before.
                Log.e("Weather", "Current Day Forecast request failed: " + t.getMessage());
            }
        });
    }

    /**
     * Builds the config from the context first, because GridViewDisplay is given this fragment,
     * that config and the root view.
     */
    private void initialize(View v) {
        JSONconfig = new JSONconfig(this.getContext());
        appGrid = new GridViewDisplay(this, JSONconfig, v);
    }

    /**
     * The same position is removed from the stored config and from the grid, so the two lists must
     * stay in the same order.
     */
    @Override
    public void onFinishDeleteItem(int pos) {
        JSONconfig.removeItemFormJSON(pos);
        appGrid.removeItemFromList(pos);
    }

    /**
     * The same tag and id go into both the config and the grid, so they keep matching entries.
     */
    @Override
    public void onFinishAddItem(String tag, long id) {
        JSONconfig.addItemtoJSON(tag,id);
        appGrid.addItemToList(tag,id);
    }

    /**
     * Called by MyReceiver on each "TAG_REFRESH" broadcast; it only writes a log line.
     */
    public void refresh() {
        Log.i("Refresh","YES");
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    /**
     * Removes the receiver that onResume created; nothing is done when BoSe.context is null.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (BoSe.context!=null){
            LocalBroadcastManager.getInstance(BoSe.context).unregisterReceiver(r);
        }
    }

    /**
     * A new receiver is created on every resume, so each pause removes exactly the one that was
     * registered. A null pointer exception here is printed and swallowed.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            r = new MyReceiver();
            if (BoSe.context!=null){
                LocalBroadcastManager.getInstance(BoSe.context).registerReceiver(r, new IntentFilter("TAG_REFRESH"));
            }
        }catch (NullPointerException exception){
            exception.printStackTrace();
        }
    }

    /**
     * Runs on a separate thread for as long as DataTransfer.getConnectionCheck() is true, and
     * reads the visible groups again on each pass. Each non-null message is appended to
     * DEVICE_LOG, followed by a 500 ms sleep.
     */
    private void StartDeviceLog(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                while (DataTransfer.getConnectionCheck()){
                    Vector<GRUPPE> GroupVec = ObjectsVectorClass.getGroupsWithVisibleObjects();
                    for(int i=0; i<GroupVec.size();i++){
                        try {
                            DEVICE_LOG device_log  = new DEVICE_LOG();
                            String tempMessage = device_log.gettMessage(GroupVec.get(i));
                            if (tempMessage!=null){
                                DEVICE_LOG.addDeviceLog(tempMessage);
                                Thread.sleep(500);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        Thread getDeviceLog = new Thread(runnable);
        getDeviceLog.start();
    }
}
