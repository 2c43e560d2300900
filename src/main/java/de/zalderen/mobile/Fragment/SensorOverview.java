/*
 * Shows a sensor browser in which one spinner picks a sensor type, another picks a group, and a
 * list shows that group's matching sensors or window/door contacts. Choosing a type maps its label
 * to a code array from Tools and asks searchSelectedGroup which groups hold such devices. Those
 * names then rebuild the group spinner. Choosing a group resolves its id, loads contacts or
 * activated sensors from ObjectsVectorClass, filters sensors by the codes, and sets a
 * sensorViewArrayAdapter on the list. A receiver built on group selection links refreshes to the
 * activity through a static field.
 */
package de.zalderen.mobile.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.R;
import de.zalderen.mobile.gruppen.GRUPPE;
import de.zalderen.mobile.reedcontact.RKONTAKT;
import de.zalderen.mobile.sensor.SENSOR;
import de.zalderen.mobile.tools.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SensorOverview extends AppCompatActivity {
    /**
     * Labels the type switch compares the spinner's selected text against; a selection matches a
     * case only if the resource text equals one of these strings exactly, and Contact's text is
     * Window/Door.
     */
    public static final String Humidity = "Humidity";
    public static final String Temperature = "Temperature";
    public static final String Motion = "Motion";
    public static final String Tstat_SP = "Tstat_SP";
    public static final String Contact = "Window/Door";
    public static final String Lux = "Lux";
    public static final String Light = "Light";
    public static final String Dimmer = "Dimmer";
    public static final String Pressure = "Pressure";
    public static final String Voltage = "Voltage";
    /**
     * Compared with the first entry of the chosen type array; when equal, searchSelectedGroup
     * looks up reed contacts instead of sensors.
     */
    private static final int ContactSensorDigit = -500;
    /**
     * Static, so the current type label is shared across fragment instances; it holds N/A until
     * onCreateView reads the spinner's first item.
     */
    public static String SelectedSensorTypeValue = "N/A";
    /** Defining SensorView view Boradcast receiver */
    private static BroadcastReceiver broadcastReceiver;
    private static SensorOverview sensorView = new SensorOverview();
    private MyReceiver myReceiver;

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
            ab.setTitle(R.string.Sensors);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Skipped on recreation, since the fragment manager restores the earlier fragment; adding
        // it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new mFragment())
                    .commit();

        }
    }

    /**
     * Owns both spinners and the sensor list; its group vector, current group id and adapters are
     * written by the nested selection listeners and read across them.
     */
    public static class mFragment extends Fragment {
        private Spinner spinnerSensorType;
        private Spinner spinnerGroup;
        private TextView sensoName;
        private TextView sensorStatus;
        private ImageButton sensorImage;
        private LinearLayout sensorRow;
        private ListView SensorListView;
        private Vector<GRUPPE> groupsVec;
        private Vector<SENSOR> sensor_vec = null;
        private List<String> groupList;
        private Vector<RKONTAKT> RKontact_vec=null;
        private sensorViewArrayAdapter adapter;
        private ArrayAdapter<String> groupdataAdapter;
        private String SelectedGroupValue="N/A";
        /**
         * Id passed to the ObjectsVectorClass lookups; it keeps its last value, 1000 at first, if
         * the selected name matches no group.
         */
        private int groupdId=1000;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.activity_sensor_overview, container, false);
            spinnerSensorType = (Spinner) rootView.findViewById(R.id.spinnerSensor);
            spinnerGroup = (Spinner) rootView.findViewById(R.id.spinnerGroup);
            // Subgroups are appended after the top-level groups, so the type search, the
            // all-groups fallback and the name-to-id lookup all cover both levels.
            groupsVec = ObjectsVectorClass.getGroupsWithVisibleObjects();
            Vector<GRUPPE> Ggruppen_Untergruppen = ObjectsVectorClass.getSubGroupsWithVisibleObjects();
            for (int u = 0; u < Ggruppen_Untergruppen.size(); u++) {
                groupsVec.add(Ggruppen_Untergruppen.get(u));
            }

            sensorRow =(LinearLayout)rootView.findViewById(R.id.sensor_row);
            sensorImage =(ImageButton)rootView.findViewById(R.id.sensor_image);
            sensoName =(TextView)rootView.findViewById(R.id.sensor_name) ;
            sensorStatus=(TextView)rootView.findViewById(R.id.sensor_value) ;
            SensorListView=(ListView)rootView.findViewById(R.id.SensorListView);
            // The order here fixes the spinner positions; the first entry, Motion's text, is the
            // default selection read below.
            final List<String> SensorList = new ArrayList<>();
            SensorList.add(getResources().getString(R.string.Motion));
            SensorList.add(getResources().getString(R.string.Temperature));
            SensorList.add(getResources().getString(R.string.Contact));
            SensorList.add(getResources().getString(R.string.Set_Point));
            SensorList.add(getResources().getString(R.string.Humidity));
            SensorList.add(getResources().getString(R.string.Light));
            SensorList.add(getResources().getString(R.string.Dimmer));
            SensorList.add(getResources().getString(R.string.Lux));
            SensorList.add(getResources().getString(R.string.Voltage));
            SensorList.add(getResources().getString(R.string.Pressure));
            ArrayAdapter<String> sensordataAdapter = new ArrayAdapter<String>(rootView.getContext(),
                    android.R.layout.simple_spinner_item, SensorList);
            sensordataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSensorType.setAdapter(sensordataAdapter);
            // PorterDuff ADD tints both spinner backgrounds with the lightblue color.
            spinnerSensorType.getBackground().setColorFilter(getResources().getColor(R.color.lightblue), PorterDuff.Mode.ADD);
            spinnerGroup.getBackground().setColorFilter(getResources().getColor(R.color.lightblue), PorterDuff.Mode.ADD);
            // Seeds the static label from the default item before any listener runs.
            SelectedSensorTypeValue = spinnerSensorType.getSelectedItem().toString();
            spinnerSensorType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                      @Override
                                      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                          // Each type change builds a new typVec holding a single
                                          // array, and the group listener below reads element 0 of
                                          // it.
                                          SelectedSensorTypeValue = parent.getItemAtPosition(position).toString();
                                          final Vector<Integer[]> typVec = new Vector<Integer[]>();
                                          // A label that matches no case leaves typVec empty; when
                                          // any group exists, searchSelectedGroup then fails on
                                          // elementAt(0), returns null, and the group spinner
                                          // falls back to every group's name.
                                          switch (SelectedSensorTypeValue) {
                                              case Temperature:
                                                  typVec.add(Tools.TemperatureList);
                                                  break;
                                              case Motion:
                                                  typVec.add(Tools.MotionList);
                                                  break;
                                              case Contact:
                                                  typVec.add(Tools.ContactList);
                                                  break;
                                              case Humidity:
                                                  typVec.add(Tools.HumidityList);
                                                  break;
                                              case Tstat_SP:
                                                  typVec.add(Tools.Tstat_SP_List);
                                                  break;
                                              case Light:
                                                  typVec.add(Tools.LightList);
                                                  break;
                                              case Dimmer:
                                                  typVec.add(Tools.DimmerList);
                                                  break;
                                              case Lux:
                                                  typVec.add(Tools.LuxList);
                                                  break;
                                              case Pressure:
                                                  typVec.add(Tools.PressureList);
                                                  break;
                                              case Voltage:
                                                  typVec.add(Tools.VoltageList);
                                                  break;

                                          }

                                          // A null result means the search threw; an empty list
                                          // means it ran but found no group holding this type.
                                          groupList = searchSelectedGroup(typVec, groupsVec);
                                          if (groupList == null) {
                                              groupList = new ArrayList<>();
                                              for (int j = 0; j < groupsVec.size(); j++) {
                                                  GRUPPE G = groupsVec.get(j);
                                                      groupList.add(G.getName());
                                                      Log.d("Gv ", String.valueOf(G.getName()));
                                              }
                                          }

                                          // The search can report a group once per matching
                                          // device, so names pass through Tools.UniqueList before
                                          // they become spinner entries; the adapter is replaced
                                          // on each type change.
                                          groupdataAdapter = new ArrayAdapter<String>(rootView.getContext(),
                                                  android.R.layout.simple_spinner_item, Tools.UniqueList(groupList));
                                          groupdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                          spinnerGroup.setAdapter(groupdataAdapter);


                                          // getSelectedItem is null only when the new group list
                                          // is empty, so the group listener is attached only when
                                          // there is a group to choose.
                                          if (spinnerGroup.getSelectedItem() != null) {
                                              SelectedGroupValue = spinnerGroup.getSelectedItem().toString();
                                              // A new listener replaces the previous one on every
                                              // type change; it captures this call's typVec, so
                                              // group choices are filtered by the type active when
                                              // it was attached.
                                              spinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                  @Override
                                                  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                      SelectedGroupValue = String.valueOf(parent.getItemAtPosition(position));
                                                      // Linear scan by name; if two groups share a name,
                                                      // the later one's id wins, e.g. matching entries
                                                      // with ids 3 and 7 leave groupdId at 7.
                                                      for (int i = 0; i < groupsVec.size(); i++) {
                                                          if (SelectedGroupValue.equals(groupsVec.get(i).getName())) {
                                                              groupdId = groupsVec.get(i).getGruppenid();
                                                          }
                                                      }

                                                          // Contacts are not filtered by type codes; every
                                                          // reed contact of the group is shown.
                                                          if (SelectedSensorTypeValue.equals(Contact)) {
                                                              RKontact_vec = ObjectsVectorClass.getReedKontakte(groupdId);
                                                              // Copying into a fresh vector turns a null lookup
                                                              // result into an empty list for the adapter.
                                                              Vector<RKONTAKT> RKontac = new Vector<>();
                                                              if (RKontact_vec != null) {
                                                                  for (int j = 0; j < RKontact_vec.size(); j++) {
                                                                      RKontac.add(RKontact_vec.get(j));
                                                                  }
                                                              }
                                                              adapter = new sensorViewArrayAdapter(rootView.getContext(), RKontac, getResources().getString(R.string.Contact));

                                                          } else {
                                                              sensor_vec = ObjectsVectorClass.getAktivierteSensoren(groupdId);
                                                              Vector<SENSOR> sensor_vec_N = new Vector<>();
                                                              if (sensor_vec != null) {
                                                                  for (int i = 0; i < sensor_vec.size(); i++) {
                                                                      SENSOR S = sensor_vec.get(i);
                                                                      // A sensor is kept when its getTyp equals any code
                                                                      // in the type array; a code listed twice would add
                                                                      // the same sensor twice.
                                                                      for (int v = 0; v < typVec.elementAt(0).length; v++) {
                                                                          if (S.getTyp() == typVec.elementAt(0)[v]) {
                                                                              sensor_vec_N.add(S);
                                                                          }
                                                                      }
                                                                  }
                                                              }
                                                              adapter = new sensorViewArrayAdapter(rootView.getContext(), sensor_vec_N, getResources().getString(R.string.Sensors));
                                                          }
                                                      SensorListView.setAdapter(adapter);
                                                      try {
                                                          // The receiver is only constructed here. On receipt
                                                          // it tells both adapters their data changed, calls
                                                          // the activity's refresh, and stores itself in the
                                                          // static field read by getBroadcastReceiver.
                                                          broadcastReceiver = new BroadcastReceiver() {
                                                              @Override
                                                              public void onReceive(Context context, Intent intent) {
                                                                  groupdataAdapter.notifyDataSetChanged();
                                                                  adapter.notifyDataSetChanged();
                                                                  ((SensorOverview) getActivity()).refresh(broadcastReceiver);
                                                                  setBroadcastReceiver(broadcastReceiver);

                                                              }
                                                          };
                                                      } catch (Exception e) {
                                                          e.printStackTrace();
                                                      }
                                                  }

                                                  @Override
                                                  public void onNothingSelected(AdapterView<?> parent) {

                                                  }
                                              });
                                          }
                                          else{
                                              // adapter exists only after a group has been picked
                                              // once; clearing it and setting it again empties the
                                              // list when the chosen type has no groups.
                                              if(adapter!=null) {
                                                  adapter.clear();
                                                  adapter.notifyDataSetChanged();
                                                  SensorListView.setAdapter(adapter);
                                              }
                                          }
                                      }
                                      @Override
                                      public void onNothingSelected(AdapterView<?> parent) {

                                      }
                                  }
            );return rootView;
        }
    }

    /**
     * Returns the names of groups holding a device of the chosen type, in group order, with one
     * entry per matching device; any exception yields null, which the caller treats as a request
     * to list all groups. Example: a group holding two sensors whose types both appear in the
     * array contributes its name twice.
     */
    private static List<String> searchSelectedGroup(Vector<Integer[]> typVec,Vector<GRUPPE> groupsVec) {
    /*
    * first phase filter only selected type of sensors
    * second phase filter Group
    * */
        List<String> groupList = null;
        int sensorType;
        int gruppenid;
        try {
            groupList = new ArrayList<>();
            for (int i = 0; i < groupsVec.size(); i++) {
                GRUPPE G = groupsVec.get(i);
                gruppenid = G.getGruppenid();
                // Only the first array entry decides the path; if a contact lookup returns null,
                // size() throws and the whole search returns null.
                if (typVec.elementAt(0)[0] == ContactSensorDigit){
                    Vector<RKONTAKT> RKontact_vec = ObjectsVectorClass.getReedKontakte(gruppenid);
                    for (int t = 0; t < RKontact_vec.size(); t++) {
                        // The name comes from each contact's own group id rather than from G, so
                        // it reflects the group ObjectsVectorClass recorded on the contact.
                        String GroupName = ObjectsVectorClass.getGruppenName(RKontact_vec.get(t).getGruppenid());
                        groupList.add(GroupName);
                    }
                }
                else {
                    Vector<SENSOR> sensor_vec = ObjectsVectorClass.getAktivierteSensoren(gruppenid);
                    for (int j = 0; j < sensor_vec.size(); j++) {
                        SENSOR S = sensor_vec.get(j);
                        sensorType = S.getTyp();
                        for (int v = 0; v < typVec.elementAt(0).length; v++) {
                            if (sensorType == typVec.elementAt(0)[v]) {
                                groupList.add(groupsVec.get(i).getName());
                            }
                        }
                    }
                }
            }
            // The list may be empty; the caller then shows an empty group spinner rather than the
            // all-groups fallback.
            return groupList;
        } catch (Exception ex) {

            return null;
        }

    }

       /**
        * A normal broadcast carries no result data, which is logged as "null".
        */
       public void refresh(BroadcastReceiver router) {
            Log.d("broadcastReceiver", String.valueOf(router.getResultData()));
            // Registers whatever receiver the static field holds at call time for TAG_REFRESH
            // broadcasts on this activity; router is only used for the log line.
            this.registerReceiver(this.getBroadcastReceiver(), new IntentFilter("TAG_REFRESH"));
   }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces myReceiver with a new instance whose onReceive calls refresh with
        // the shared static receiver.
        myReceiver = new MyReceiver();
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh(broadcastReceiver);
        }
    }

    /**
     * Static setter, so the receiver stored by a fragment's callback is what every SensorOverview
     * instance registers in refresh.
     */
    public static void setBroadcastReceiver(BroadcastReceiver broadcastReceiver) {
        SensorOverview.broadcastReceiver = broadcastReceiver;
    }
    /**
     * Instance getter over the static field, read by refresh.
     */
    public BroadcastReceiver getBroadcastReceiver() {
        return broadcastReceiver;
    }

}
