/*
 * Shows the server settings screen: an e-mail option spinner and alarm and bell toggles filled
 * from the shared configuration object, plus four alert toggles filled from a small private file.
 * onCreate fills the widgets and installs listeners. ReadAlertStatus and WriteDefaultAlertFile
 * keep the four Boolean status fields and the file in step. The back key sends the server settings
 * as commands, saves the alert toggles and closes the screen. The alert file holds four booleans
 * in the order light, device, contact, timer, and every reader and writer here uses that order.
 */
package de.zalderen.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ServerConfiguration extends Activity {
    private ToggleButton buttonBell;
    private ToggleButton buttonAlarm;
    private ToggleButton LightAlert;
    private ToggleButton DeviceAlert;
    private ToggleButton ContactAlert;
    private ToggleButton TimerAlert;

    private Spinner spinnerEMailOptions;
    /**
     * Spinner position of the chosen e-mail option, sent as the E# command. Only the selection
     * listener updates it, so it stays 0 until the listener reports a selection.
     */
    private int eMailOption;

    /**
     * These are boxed so they can be null until ReadAlertStatus or WriteDefaultAlertFile sets
     * them. The toggle listeners keep them equal to the toggles, but SettingAlertStatus saves from
     * the toggles themselves.
     */
    private Boolean LightAlertStatus;
    private Boolean DeviceAlertStatus;
    private Boolean ContactAlertStatus;
    private Boolean TimerAlertStatus;

    /**
     * Name of the file in the app's private storage. It holds four booleans, one byte each as
     * DataOutputStream writes them.
     */
    public final static String AlertTextFile = "alertSetting.dat";

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuration);

        // configuration.mail is used below as an index into the EMailOptions array, so it must lie
        // within that array's range.
        CONFIGURATION configuration = ObjectsVectorClass.getConfiguration();

        ScrollView confview = (ScrollView) findViewById(R.id.Configuration_ScrollView);
        confview.setBackgroundResource(R.drawable.pattern_repeat);

        //Spinner (emailOptions)
        final String[] eMailOptions = getResources().getStringArray(R.array.EMailOptions);
        // getView sets each row's text from the array by position. getDropDownView reuses it and
        // only adds a fixed height of 50 pixels and vertical centering for rows in the open list.
        ArrayAdapter<String> eMailAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, eMailOptions) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setText(eMailOptions[position]);
                }

                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = getView(position, convertView, parent);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setHeight(50);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                }

                return view;
            }
        };

        spinnerEMailOptions = (Spinner) findViewById(R.id.Spinner01);
        spinnerEMailOptions.setAdapter(eMailAdapter);
        // getPosition returns the first entry equal to that string, so with distinct option names
        // this selects position configuration.mail.
        spinnerEMailOptions.setSelection(eMailAdapter.getPosition(eMailOptions[configuration.mail]));
        spinnerEMailOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                eMailOption = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // ToggleButton01 is the alarm toggle and ToggleButton02 the bell toggle; their states are
        // sent as the A# and K# commands when leaving the screen.
        buttonAlarm = (ToggleButton) findViewById(R.id.ToggleButton01);
        buttonAlarm.setChecked(configuration.alarm);
        buttonBell = (ToggleButton) findViewById(R.id.ToggleButton02);
        buttonBell.setChecked(configuration.bell);

        LightAlert = (ToggleButton) findViewById(R.id.LightAlertToggle);
        DeviceAlert = (ToggleButton) findViewById(R.id.DeviceAlertToggle);
        ContactAlert = (ToggleButton) findViewById(R.id.ContactAlertToggle);
        TimerAlert = (ToggleButton) findViewById(R.id.TimerAlertToggle);

        try {
            ReadAlertStatus();
            // ReadAlertStatus leaves no status null: writing the default file also sets them off.
            if (getLightAlertStatus() == null || getDeviceAlertStatus() == null || getContactAlertStatus() == null || getTimerAlertStatus() == null) {
                WriteDefaultAlertFile();
            }

            // setChecked takes a primitive boolean, so a null status would throw here. The catch
            // below then resets the file and fields to all false, and the toggles keep their
            // layout state.
            LightAlert.setChecked(getLightAlertStatus());
            DeviceAlert.setChecked(getDeviceAlertStatus());
            ContactAlert.setChecked(getContactAlertStatus());
            TimerAlert.setChecked(getTimerAlertStatus());

            LightAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each listener mirrors its toggle into the matching status field, so the
                    // fields follow what the user sees.
                    if (!isChecked) {
                        LightAlertStatus = false;
                    } else {
                        LightAlertStatus = true;
                    }
                }
            });
            DeviceAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        DeviceAlertStatus = false;
                    } else {
                        DeviceAlertStatus = true;
                    }
                }
            });
            ContactAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        ContactAlertStatus = false;
                    } else {
                        ContactAlertStatus = true;
                    }
                }
            });
            TimerAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        TimerAlertStatus = false;
                    } else {
                        TimerAlertStatus = true;
                    }
                }
            });

        } catch (NullPointerException npe) {
            WriteDefaultAlertFile();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key acts. Returning true consumes it, so the
        // default back handling in super does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            sendConfiguration();

            // setResult comes before finish so that the calling activity receives RESULT_OK.
            setResult(RESULT_OK);

            SettingAlertStatus();

            finish();
            Toast.makeText(this, R.string.MSG_SettingsSend, Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendConfiguration() {
        // Sends three commands through the shared transfer object. For example, option 2 with
        // alarm on and bell off gives E#2, A#1 and K#0.
        BoSe.dataTransfer.sendCommand("E#" + String.valueOf(eMailOption));
        BoSe.dataTransfer.sendCommand("A#" + String.valueOf(buttonAlarm.isChecked() ? 1 : 0));
        BoSe.dataTransfer.sendCommand("K#" + String.valueOf(buttonBell.isChecked() ? 1 : 0));
    }

    public void SettingAlertStatus() {
        try {
            // MODE_PRIVATE replaces any earlier file. The writes follow the light, device,
            // contact, timer order that ReadAlertStatus reads back, and a failure is only logged.
            DataOutputStream out = new DataOutputStream(BoSe.context.openFileOutput(AlertTextFile, Context.MODE_PRIVATE));
            if (LightAlert.isChecked()) {
                out.writeBoolean(true);
            } else {
                out.writeBoolean(false);
            }
            if (DeviceAlert.isChecked()) {
                out.writeBoolean(true);
            } else {
                out.writeBoolean(false);
            }
            if (ContactAlert.isChecked()) {
                out.writeBoolean(true);
            } else {
                out.writeBoolean(false);
            }
            if (TimerAlert.isChecked()) {
                out.writeBoolean(true);
            } else {
                out.writeBoolean(false);
            }
            out.close();
        } catch (Exception e) {
            Log.d("BoSeMobile", "Exception", e);
        }
    }

    /**
     * A missing, short or unreadable file is replaced by the all-false default, and the status
     * fields are set to that default.
     */
    public void ReadAlertStatus() {
        try {
            FileInputStream fis = BoSe.context.openFileInput(AlertTextFile);
            byte[] data;

            // available() is taken as the whole file length, so the entire file is read into
            // memory before parsing.
            data = new byte[fis.available()];
            fis.read(data);
            fis.close();
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));

            setLightAlertStatus(in.readBoolean());
            setDeviceAlertStatus(in.readBoolean());
            setContactAlertStatus(in.readBoolean());
            setTimerAlertStatus(in.readBoolean());
            in.close();
        }catch(FileNotFoundException fnfe){
            // A missing file is the normal first-run case; it gets the default without a stack
            // trace, unlike the other failures.
            WriteDefaultAlertFile();
        } catch (NullPointerException npe) {
            Log.e("rere", npe.getMessage());
            npe.printStackTrace();
            WriteDefaultAlertFile();
        } catch (Exception e) {
            WriteDefaultAlertFile();
            e.printStackTrace();
        }
    }

    private void WriteDefaultAlertFile(){
        // The fields are cleared before the file is opened, so they are false even when writing
        // fails.
        LightAlertStatus = DeviceAlertStatus = ContactAlertStatus = TimerAlertStatus = false;
        try {
            DataOutputStream out = new DataOutputStream(BoSe.context.openFileOutput(AlertTextFile, Context.MODE_PRIVATE));
            out.writeBoolean(false);
            out.writeBoolean(false);
            out.writeBoolean(false);
            out.writeBoolean(false);
            out.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Accessors for the boxed status fields. ReadAlertStatus fills them through the setters with
     * the primitives read from the file.
     */
    public void setLightAlertStatus(Boolean value) {
        LightAlertStatus = value;
    }

    public Boolean getLightAlertStatus() {
        return LightAlertStatus;
    }

    public void setDeviceAlertStatus(Boolean value) {
        DeviceAlertStatus = value;
    }

    public Boolean getDeviceAlertStatus() {
        return DeviceAlertStatus;
    }

    public void setTimerAlertStatus(Boolean value) {
        TimerAlertStatus = value;
    }

    public Boolean getTimerAlertStatus() {
        return TimerAlertStatus;
    }

    public void setContactAlertStatus(Boolean value) {
        ContactAlertStatus = value;
    }

    public Boolean getContactAlertStatus() {
        return ContactAlertStatus;
    }
}
