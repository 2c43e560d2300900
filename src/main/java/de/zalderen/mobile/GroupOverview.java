/*
 * Shows the list of groups that hold visible objects, opens a group's detail screen on tap, and
 * runs a spoken assistant that answers status questions and sends light and thermostat commands.
 * onCreate builds the list, registers a receiver that redraws it on update broadcasts, and creates
 * the text-to-speech engine; onInit then enables the microphone button. A spoken exchange runs
 * through onSpeak, the recognizer activity, onActivityResult, textInput and TranslateAsyncTask,
 * whose onPostExecute matches keywords and replies through speak. When an utterance finishes, the
 * progress listener starts recognition again, and the fields isFirstUse, userSpeech, CapturedVoice
 * and VoiceGroups carry state between these steps.
 */
package de.zalderen.mobile;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import de.zalderen.mobile.funktion.FUNKTIONEN;
import de.zalderen.mobile.gruppen.GRUPPE;
import de.zalderen.mobile.reedcontact.RKONTAKT;
import de.zalderen.mobile.sensor.SENSOR;
import de.zalderen.mobile.tools.TestService;
import de.zalderen.mobile.voiceControls.Conversation;
import de.zalderen.mobile.voiceControls.VoiceObjects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/*
 * Overview of all created groups of the configuration. For example the groups
 * are like back-garden, front-garden, first floor, second floor etc.
 * For now the group list page contains only the groups which have enabled objects (filtered among visible)
 */

public class GroupOverview extends AppCompatActivity implements AdapterView.OnItemClickListener, TextToSpeech.OnInitListener {
    /**
     * Set in onCreate from the group lists; the list adapter is fed from groups, not from this
     * vector.
     */
    private Vector<GRUPPE> MainGroups = new Vector<>();
    /**
     * Groups that have visible objects; it backs the adapter's rows and is the set searched when a
     * spoken group name is resolved.
     */
    private Vector<GRUPPE> groups;
    /**
     * Shared by all instances; the adapter uses only its class, to test whether the service runs
     * and to build the start intent.
     */
    public static TestService testService = new TestService();
    public static ServerConfiguration st;
    public static Boolean backgroundServiceCheck = false;
    private GroupAdapter groupAdapter;

    /**
     * Holds the last service-start intent built by the adapter; onDestroy only logs it.
     */
    private Intent intent;
    /**
     * Group last resolved from a spoken name; each voice branch overwrites it and answers with the
     * no-group reply when it is null.
     */
    private GRUPPE VoiceGroups;

    private Toolbar toolbar;
    private ImageButton btnMicrophone;
    private BroadcastReceiver broadcastReceiver;
    private Intent recognizerIntent;
    private GRUPPE group;
    /**
     * Request code for the recognizer activity; 19 is used for the group detail screen, so the two
     * codes must stay distinct for onActivityResult to tell them apart.
     */
    private final int SPEECH_RECOGNITION_CODE = 1;
    /**
     * Carries an utterance id with every speak call; the progress listener's onDone, which
     * restarts recognition, is reported for utterances that carry such an id.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Set only when the engine reports SUCCESS; until then onSpeak shows a wait toast instead of
     * speaking.
     */
    boolean mTtsInitialized = false;
    /**
     * True until the first microphone tap; that tap speaks the introduction instead of listening,
     * and once this is false each finished utterance opens the recognizer.
     */
    boolean isFirstUse = true;
    /**
     * Static, so it is shared across instances: each onCreate with a context replaces it, and
     * finish or the back key shuts down whichever engine it holds at that moment.
     */
    private static TextToSpeech textToSpeech;
    boolean isFinished = false;
    /**
     * Reset to false by startNewConversation; textInput branches on it, but both branches queue
     * the same task.
     */
    boolean inConversation;
    /**
     * Last recognized phrase with its first letter capitalized; textInput hands it to the
     * translation task.
     */
    private String userSpeech = "Please Speak";
    /**
     * Uppercased phrase that onPostExecute matches against the VoiceObjects keywords.
     */
    private String CapturedVoice = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_overview);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar's up arrow closes the screen through finish, which also unregisters the
        // receiver and shuts the engine down.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.Groups);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Reads the group id passed by the caller, defaulting to 1 when the extra is absent.
        group = ObjectsVectorClass.getGruppe(getIntent().getIntExtra("GROUP", 1));
        this.groups = ObjectsVectorClass.getGroupsWithVisibleObjects();
        MainGroups = ObjectsVectorClass.GET_GROUPS_WITHOUT_EMPTY_GROUPS(groups, ObjectsVectorClass.getGroupsWithVisibleObjects(),
                ObjectsVectorClass.getSubGroupsWithVisibleObjects());
        // The adapter wraps the same groups vector, so the receiver's notifyDataSetChanged redraws
        // these rows without rebuilding the list.
        groupAdapter = new de.zalderen.mobile.GroupOverview.GroupAdapter(this, R.layout.item_group, groups);
        ListView listView = (ListView) findViewById(R.id.listViewGroups);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(this);
        // The server's object updates broadcast UPDATE_GROUPS; the rows are drawn again from the
        // current states.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                groupAdapter.notifyDataSetChanged();
            }
        };
        // From Android 13 on a receiver says whether other apps may reach it; targeting 34 makes it a must.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, new IntentFilter("de.zalderen.mobile.UPDATE_GROUPS"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("de.zalderen.mobile.UPDATE_GROUPS"));
        }
        st = new ServerConfiguration();

        // Without a loaded configuration the footer, which opens the server configuration screen,
        // is hidden.
        if (ObjectsVectorClass.getConfiguration() == null) {
            ((LinearLayout) findViewById(R.id.linearLayoutFooter)).setVisibility(View.GONE);
        }
        findViewById(R.id.linearLayoutFooter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GroupOverview.this, ServerConfiguration.class));
            }
        });

        btnMicrophone = (ImageButton) findViewById(R.id.alexamic);
        // Stays disabled until onInit reports a working speech engine.
        btnMicrophone.setEnabled(false);

        // On screens of medium density or lower the button is shrunk to 60 by 60;
        // LinearLayout.LayoutParams takes these values as pixels.
        if ((BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM) && (btnMicrophone != null)) {
            btnMicrophone.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
        }

        try {
            // Put in place before the engine exists so the very first speak call already carries
            // the utterance id.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utteranceId");
            // Without the shared context no engine is made and mTtsInitialized stays false, so the
            // microphone button stays disabled and taps only show the wait toast.
            if (BoSe.getCtx() != null) {
                textToSpeech = new TextToSpeech(BoSe.getCtx(), this);
                // Clears any earlier Conversation state so a reopened screen starts fresh.
                startNewConversation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void finish() {
        try {
            // onDestroy calls finish again; unregistering a second time throws
            // IllegalArgumentException, which the catch absorbs so that super.finish() still runs.
            unregisterReceiver(broadcastReceiver);
            // Stopping before shutdown drops any utterance still playing; after shutdown the
            // engine cannot speak again, so a later screen needs a new one from onCreate.
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }

        } catch (Exception e) {
            Log.d("Error Message ", e.getMessage());
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key is handled here; repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The engine is stopped here only when a data transfer exists; finish below stops and
            // shuts it down again in any case.
            if (BoSe.dataTransfer != null) {
                System.out.println("GroupOverview onKeyDown()");
                if (textToSpeech != null) {
                    textToSpeech.stop();
                    textToSpeech.shutdown();
                }
            }
            // Returns RESULT_OK to the activity that started this screen, and returning true
            // consumes the event so the default back handling does not also run.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {

        try {
            System.out.println("on Destroy Intent " + intent);
            isFinished = true;
            // Closes the group detail screen if it is still open under request code 19.
            finishActivity(19);
            // Going through finish here unregisters the receiver and shuts the engine down even
            // when the system destroys the activity without a prior finish.
            finish();
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to the groups vector, since no header view is added to the
        // list.
        GRUPPE g = groupAdapter.getItem(position);
        Intent i = new Intent(this, GroupView.class);
        i.putExtra("GROUP", g.getGruppenid());
        // Request code 19 ties the result to the first case in onActivityResult and to
        // finishActivity(19) in onDestroy.
        startActivityForResult(i, 19);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("GroupOverview - onActivityResult(" + "requestCode=" + requestCode + ", resultCode=" + resultCode + ")");
        // Every returning activity, recognizer or group screen, resets the microphone icon to its
        // off state.
        btnMicrophone.setBackgroundResource(R.drawable.alexamic_off);
        switch (requestCode) {
            case 19:
                System.out.println("Groupview");
                if (resultCode == Activity.RESULT_CANCELED) {
                    System.out.println(" - Canceled");
                } else if (resultCode == Activity.RESULT_OK) {
                    System.out.println(" - Backbutton");
                }
                break;
            case SPEECH_RECOGNITION_CODE:

                // A cancelled recognition or one without data leaves userSpeech unchanged and
                // starts no task; nothing is spoken, so no onDone arrives and listening stops
                // until the next tap.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first result is used, although up to three are requested. Example:
                    // "turn on light" becomes "Turn on light".
                    String spokenText = result.get(0);
                    spokenText = spokenText.substring(0, 1).toUpperCase() + spokenText.substring(1);
                    userSpeech = spokenText;
                    textInput();
                }
                break;
        }
    }


    /**
     * QUEUE_FLUSH drops anything still queued or playing, so when one result calls speak twice
     * only the later reply is heard, such as a help answer replacing the group prompt.
     */
    public void speak(String word) {
        textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, params);
    }

    /**
     * Handler for the microphone button. The first tap speaks the introduction and clears
     * isFirstUse right after the call, so by the time that utterance ends onDone opens the
     * recognizer; later taps open the recognizer directly.
     */
    public void onSpeak(View v) {
        if(mTtsInitialized) {
            btnMicrophone.setBackgroundResource(R.drawable.alexamic);
            if (isFirstUse) {
                startNewConversation();
                speak(getString(R.string.introduce));
                isFirstUse = false;
            }
            else {
                startSpeechToText();
            }
        }
        else
            Toast.makeText(getApplicationContext(), "Please wait for a second!", Toast.LENGTH_SHORT).show();
    }




    /**
     * Asks for US English free-form input with up to three results; the answer comes back in
     * onActivityResult under SPEECH_RECOGNITION_CODE. A device without a recognizer gets a toast
     * and no activity starts.
     */
    private void startSpeechToText() {
        try {
            recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.ACTION_WEB_SEARCH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en_US");
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    "VUI Assist");
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    getPackageName());
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
            startActivityForResult(recognizerIntent, SPEECH_RECOGNITION_CODE);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    "Sorry! Speech recognition is not supported in this device.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the phrase paired with the code "en" to the task; onPostExecute reads that code back
     * from the first two characters of the result.
     */
    private void textInput() {
        if (!inConversation) {
            Log.d("Usr Speech", userSpeech);
            new TranslateAsyncTask().execute(new String[][]{{userSpeech, "en"}});
        } else {
            Log.d("ContentValues", " -- Responding with text: " + userSpeech);
            new TranslateAsyncTask().execute(new String[][]{{userSpeech, "en"}});
        }
    }

    /**
     * Called from onCreate and on the first microphone tap, so each new session starts with an
     * empty Conversation.
     */
    private void startNewConversation() {
        Conversation.clear();
        inConversation = false;
    }


    /**
     * Pairs the phrase with a language code off the main thread and returns them as one string;
     * all reply logic runs in onPostExecute on the main thread, where it may touch views and the
     * speech engine.
     */
    private class TranslateAsyncTask extends AsyncTask<String[], Integer, String> {

        @Override
        protected void onPreExecute() {
            Log.d("ContentValues", "Start translation");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String[]... params) {

            Log.d("ContentValues", "Translating....");
            String input = params[0][0];
            String langName = params[0][1];

            // Publishes 101 progress values, 0 through 100; onProgressUpdate takes no action on
            // them beyond the base call.
            for (int runCounter = 0; runCounter <= 100; runCounter++) {
                publishProgress(runCounter);
            }

            String res = langName + input;
            return res;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            // Splits the string from doInBackground: the first two characters are the code, the
            // rest is the phrase. Example: "enTurn on light" gives "en" and "TURN ON LIGHT", so
            // all keyword tests below compare against one letter case.
            String langCode = res.substring(0, 2);
            CapturedVoice = res.substring(2, res.length()).toUpperCase();
            int percentage = 0;
            if (langCode.equals("en")) {
                VoiceObjects.groupFinding(CapturedVoice,VoiceObjects.get_all_groupnamList());
                 /* Check group_keyword*/
                if (CapturedVoice.contains(VoiceObjects.LEVEL) || CapturedVoice.contains(VoiceObjects.GROUP)) {

                    // The branches are tested in order and only the first match runs, so a phrase
                    // naming a temperature together with another keyword is answered as a
                    // temperature query.
                    if (CapturedVoice.contains(VoiceObjects.TEMPERATURE)) {
                        String groupName = VoiceObjects.get_group_name(CapturedVoice);
                        VoiceGroups = VoiceObjects.check_voice_group(groups, groupName);
                        if (VoiceGroups != null) {
                            String result = VoiceObjects.get_sensor_info(ObjectsVectorClass.getAktivierteSensoren(VoiceGroups.getGruppenid()),
                                    VoiceObjects.TEMPERATURE);
                            if (result.equals("n/a"))
                                speak(VoiceObjects.TEMPERATURE + getString(R.string.sensor_not_found) + groupName);
                            else
                                speak(VoiceObjects.TEMPERATURE + " is " + result + " in " + groupName);
                        } else {
                            speak(getString(R.string.no_group_found));
                        }
                    }
                    /*   Check group_level&motion  */
                    else if (CapturedVoice.contains(VoiceObjects.MOTION) || CapturedVoice.contains(VoiceObjects.OCCUPANCY)) {
                        // Motion and occupancy phrases both look up the motion sensor kind, and
                        // the reply names the group's level with the reading.
                        String groupName = VoiceObjects.get_group_name(CapturedVoice);
                        VoiceGroups = VoiceObjects.check_voice_group(groups, groupName);
                        if (VoiceGroups != null) {
                            String result = VoiceObjects.get_sensor_info(ObjectsVectorClass.getAktivierteSensoren(VoiceGroups.getGruppenid()),
                                    VoiceObjects.MOTION);
                            if (result.equals("n/a"))
                                speak(VoiceObjects.MOTION + " Sensor is not available in " + groupName);
                            else
                                speak(" Your " + groupName + " level is " + result);


                        } else {
                            speak(getString(R.string.no_group_found));
                        }
                    }
                    /* Check group_level&door or window */
                    else if (CapturedVoice.contains(VoiceObjects.DOOR) || CapturedVoice.contains(VoiceObjects.WINDOW)) {
                        String groupName = VoiceObjects.get_group_name(CapturedVoice);
                        VoiceGroups = VoiceObjects.check_voice_group(groups, groupName);
                        if (VoiceGroups != null) {
                            Vector<RKONTAKT> object = ObjectsVectorClass.getAktivierteKontakte(VoiceGroups.getGruppenid());
                            String building_component = null;
                            // Door wins when the phrase names both a door and a window.
                            if (CapturedVoice.contains(VoiceObjects.DOOR))
                                building_component = VoiceObjects.DOOR;
                            else
                                building_component = VoiceObjects.WINDOW;

                            String result = VoiceObjects.get_contact_info(object,building_component);
                            if (result.equals("n/a"))
                                speak(building_component + getString(R.string.sensor_not_found) + groupName);
                            else
                            speak(building_component + " is " + result + " IN " + groupName + " LEVEL");
                        }
                        else {
                            speak(getString(R.string.no_group_found));
                        }
                    }

                    // A thermostat phrase with a set point in degrees is the set-point command
                    // below, not a query.
                    else if (CapturedVoice.contains(VoiceObjects.THERMOSTAT) && VoiceObjects.get_setpoint(CapturedVoice) == null) {
                        String groupName = VoiceObjects.get_group_name(CapturedVoice);
                        VoiceGroups = VoiceObjects.check_voice_group(groups, groupName);
                        if (VoiceGroups != null) {
                            // The sensor sub-branches below are tried in order; when none of the
                            // named readings appears in the phrase, result is still null and the
                            // last branch speaks the not-found reply.
                            Vector<SENSOR> object = ObjectsVectorClass.getAktivierteSensoren(VoiceGroups.getGruppenid());

                            String result = null;
                            //check for sensor

                            if (CapturedVoice.contains(VoiceObjects.TEMPERATURE)){
                                // Thermostat readings are looked up by joining keywords into one
                                // sensor kind, for example TSTAT followed by TEMPERATURE.
                                result = VoiceObjects.get_sensor_info(object,
                                        VoiceObjects.TSTAT+VoiceObjects.TEMPERATURE);
                                speak( getString(R.string.tstat_temp) + result);
                            }
                            else if (CapturedVoice.contains(VoiceObjects.FAN)){
                                result = VoiceObjects.get_sensor_info(object,VoiceObjects.FAN);
                                speak( getString(R.string.tstat_fan) + result);
                            }
                            else if (CapturedVoice.contains(VoiceObjects.HUMIDITY)){
                                result = VoiceObjects.get_sensor_info(object, VoiceObjects.TSTAT+VoiceObjects.HUMIDITY);
                                speak( getString(R.string.tstat_humidity) + result);
                            }

                            else if (CapturedVoice.contains(VoiceObjects.SET) && CapturedVoice.contains(VoiceObjects.POINT)){
                                result = VoiceObjects.get_sensor_info(object,
                                        VoiceObjects.SET+VoiceObjects.POINT);
                                speak( getString(R.string.tstat_sp) + result);
                            }

                            else if (result == null){
                                speak(getString(R.string.tstat_no_found) + groupName);
                            }

                        }
                        else {
                            speak(getString(R.string.no_group_found));
                        }
                    }

                    /* Command checking */
                    else if (CapturedVoice.contains(VoiceObjects.DIM) || CapturedVoice.contains(VoiceObjects.TURN)
                            || CapturedVoice.contains(VoiceObjects.CHANGE)||
                            CapturedVoice.contains(VoiceObjects.SET) ||
                            CapturedVoice.contains(VoiceObjects.TOGGLE)) {

                        // Inside the command branch the phrase is split by target: lights first,
                        // then a thermostat set point; anything else gets the command-error reply.
                        if(CapturedVoice.contains(VoiceObjects.LEVEL) || CapturedVoice.contains(VoiceObjects.GROUP)) {

                            if (CapturedVoice.contains(VoiceObjects.LIGHT)){
                                String command = null;
                                String groupName = VoiceObjects.get_group_name(CapturedVoice);
                                VoiceGroups = VoiceObjects.check_voice_group(groups, groupName);
                                if (VoiceGroups != null) {
                                    Vector<FUNKTIONEN> object = ObjectsVectorClass.getFunktionen(VoiceGroups.getGruppenid());
                                    //check number of lights

                                    ArrayList<String> lightNames = VoiceObjects.getFunctionName(object);
                                    // A light whose name appears in the phrase sets the command;
                                    // getFunctionName leaves only the named lights in object, so
                                    // both line up by position. When several names match, the
                                    // last one wins.
                                    for (int i=0; i< lightNames.size(); i++){
                                        // Light names are uppercased to match the uppercased
                                        // phrase. Example: with a Funktionsid of 12, Typ 3 and
                                        // Bapid 7 the command is F#12#3#7#, and the value is
                                        // appended when it is sent.
                                        if (CapturedVoice.contains(lightNames.get(i).toUpperCase())) {
                                            command = ("F#" + object.get(i).getFunktionsid()
                                                    + "#" + object.get(i).getTyp()
                                                    + "#" + object.get(i).getBapid()
                                                    + "#");
                                        }
                                    }
                                    // With exactly one light its command is used whether or not
                                    // its name was spoken. With several, the prompt is spoken, yet
                                    // a command chosen by name above still reaches the send step,
                                    // whose reply then replaces the prompt.
                                    if (lightNames.size() != 0) {

                                        if (lightNames.size() == 1) {
                                            //There is only one light
                                            command = ("F#" + object.get(0).getFunktionsid()
                                                    + "#" + object.get(0).getTyp()
                                                    + "#" + object.get(0).getBapid()
                                                    + "#");
                                            Log.i("Light dim value ", command);


                                        } else {
                                            speak("Found multiple Lights in this " + groupName + "\n So please specific which light you would like to set ?");
                                        }

                                    } else {
                                        speak("NO LIGHT found in specified " + groupName);
                                    }

                                } else {
                                    speak(getString(R.string.no_group_found));
                                }

                                // A percentage takes priority over on and off. A value up to 100
                                // is appended, so 40 percent sends F#12#3#7#40; a value above 100
                                // gets the max-light reply and nothing is sent. Without a built
                                // command nothing more is spoken here.
                                if(CapturedVoice.contains(VoiceObjects.PERCENTAGE)){
                                    percentage = VoiceObjects.get_voice_percentage(CapturedVoice);
                                    if (percentage <=100) {
                                        if(command != null) {
                                            if (BoSe.dataTransfer.sendCommand(command + percentage)) {
                                                speak(getString(R.string.light_dim) + percentage + getString(R.string.percentage));
                                            } else {
                                                speak(getString(R.string.max_light));
                                            }
                                        }
                                    }
                                    else {
                                        speak(getString(R.string.max_light));
                                    }
                                }
                                else if(CapturedVoice.matches(".*\\b" + VoiceObjects.ON + "\\b.*")){
                                    if (command != null) {
                                        percentage = 254;
                                        if (BoSe.dataTransfer.sendCommand(command + percentage)){
                                            speak(getString(R.string.Light_on));
                                        }
                                        else {
                                            speak(getString(R.string.voice_command_error));
                                        }
                                    }
                                }
                                else if(CapturedVoice.contains(VoiceObjects.OFF)){
                                    if (command != null) {
                                        // Switching off appends 255 to the command.
                                        if (BoSe.dataTransfer.sendCommand(command + 255)){
                                            speak(getString(R.string.Light_off));
                                        }
                                        else {
                                            speak(getString(R.string.voice_command_error));
                                        }
                                    }
                                }

                                else {
                                    speak(getString(R.string.voice_command_error));
                                }

                            }

                            /* Thermostat set point */
                            else if (CapturedVoice.contains(VoiceObjects.SET) && CapturedVoice.contains(VoiceObjects.POINT)){
                                // The set point text comes from the phrase; null means no degree
                                // value was found, which leads to the ask-for-degrees reply below.
                                String setpoint = VoiceObjects.get_setpoint(CapturedVoice);
                                String groupName = VoiceObjects.get_group_name(CapturedVoice);
                                VoiceGroups = VoiceObjects.check_voice_group(groups, groupName);
                                String command = null;
                                if (VoiceGroups != null) {
                                    Vector<SENSOR> object = ObjectsVectorClass.getAktivierteSensoren(VoiceGroups.getGruppenid());
                                    //check number of thermostats

                                    ArrayList<Long> tstatsense = VoiceObjects.getThermostatSensor(object);
                                    if (tstatsense.size() != 0) {
                                        // A thermostat command is built only when the group has
                                        // exactly one thermostat.
                                        if(tstatsense.size() == 1){
                                            //There is only one thermostat
                                            for (SENSOR tstat : object) {
                                                // Finds the sensor whose id is the single thermostat
                                                // id and builds SH#sensorid#bapid#. Example: sensor
                                                // 5 with Bapid 9 and set point 72 sends SH#5#9#72.
                                                if (tstat.getSensorid() == tstatsense.get(0)) {
                                                    command = ("SH#" + tstat.getSensorid()
                                                            + "#" + tstat.getBapid()
                                                            + "#");
                                                }
                                            }

                                        } else {
                                            speak("There are multiple thermostat controls. So please specify which control you want to use ?");
                                        }

                                    } else {
                                        speak("There is no thermostat control in  "  + groupName);
                                    }

                                } else {
                                    speak(getString(R.string.no_group_found));
                                }


                                if (setpoint != null){

                                    if (command != null){
                                        // Set points from 60 to 80 inclusive are sent; any other
                                        // value gets the max-set-point reply and nothing is sent.
                                        // The success reply names the value in Fahrenheit.
                                        if(Integer.parseInt(setpoint) >=60 && Integer.parseInt(setpoint) <=80 ){
                                            if (BoSe.dataTransfer.sendCommand(command + setpoint)){
                                            speak(getString(R.string.tstat_sp_change)+setpoint +getString(R.string.fahrenheit));
                                            }
                                            else {
                                            speak(getString(R.string.voice_command_error));
                                            }

                                        }
                                        else{
                                            speak(getString(R.string.tstat_max_sp));
                                        }
                                    }

                                    else {
                                        // Reached when no command was built, after the no-group,
                                        // no-thermostat or multiple-thermostat reply; because
                                        // speak flushes the queue, this reply replaces the earlier
                                        // one.
                                        speak("No thermostat control found in  "  + groupName);
                                    }

                                }
                                else {
                                    speak("Please specify set point value with Degree");
                                }

                            }
                            else {
                                speak(getString(R.string.voice_command_error));
                            }


                        }
                    }

                    else {
                        // Phrases with a group keyword but no known query or command word end
                        // here.
                        speak(getString(R.string.voice_command_error));
                    }

                } else {
                    // A phrase with neither a level nor a group keyword gets this prompt; the help
                    // checks below can still replace it.
                    speak(getString(R.string.plz_specify_group));
                }


                // The help checks run after every phrase and need the whole phrase to match
                // exactly, so "HELP" alone is answered while a longer phrase containing it is not.
                // Since speak flushes the queue, the help reply replaces the group prompt spoken
                // just above.
                if (CapturedVoice.equals(VoiceObjects.HELP)){
                    speak(getString(R.string.Help_Response));
                }
                else if (CapturedVoice.equals(getString(R.string.COMMAND))
                        || CapturedVoice.equals(getString(R.string.COMMANDS))){
                    speak(getString(R.string.command_response));
                }
                else if (CapturedVoice.equals(VoiceObjects.LIGHT)){
                    speak(getString(R.string.HELP_LIGHT_STATUS));
                }
                else if (CapturedVoice.equals(VoiceObjects.SENSOR)){
                    speak(getString(R.string.HELP_SENSOR_STATUS));
                }
                else if (CapturedVoice.equals(VoiceObjects.THERMOSTAT)){
                    speak(getString(R.string.HELP_THERMOSTAT_STATUS));                }
                else if ((CapturedVoice.equals(VoiceObjects.STOP))||
                        (CapturedVoice.equals(VoiceObjects.CANCEL))){
                    // Stop and cancel silence the engine and switch the icon off without speaking
                    // a reply.
                    textToSpeech.stop();
                    btnMicrophone.setBackgroundResource(R.drawable.alexamic_off);
                    isFinished = true;
                }

            }
        }

    }

    /**
     * Stops any utterance in progress, then runs the base pause handling.
     */
    protected void onPause(View v) {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        super.onPause();
    }

    @Override
    public void onInit(int initStatus) {

        // On success the microphone button is enabled and the progress listener installed; its
        // onDone drives the listen-and-reply loop.
        if (initStatus == TextToSpeech.SUCCESS) {

            mTtsInitialized = true;
            btnMicrophone.setEnabled(true);

            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                @Override
                public void onStart(String s) {
                }

                @Override
                public void onError(String arg0) {
                    Log.d("New Message", "onError");
                }

                @Override
                public void onDone(String utteranceId) {
                    // Every finished utterance after the first tap, the introduction included,
                    // opens the recognizer again, which keeps the conversation going without
                    // further taps.
                    if (!isFirstUse) {
                        startSpeechToText();
                        isFinished = false;
                    }
                }
            });

        }
        // The language is set for any status other than ERROR.
        if (initStatus != TextToSpeech.ERROR) {
            textToSpeech.setLanguage(new Locale("en", "US"));
        }

    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }


    /*
      * Adapter for the group list page.
      * Each group object is mapped to an item of the group list, so that it shows
      * the groups whose objects are visible
      * */

    public class GroupAdapter extends ArrayAdapter<GRUPPE> {

        /**
         * The adapter is given the caller's list, so changes to the groups vector show after
         * notifyDataSetChanged.
         */
        public GroupAdapter(Context context, int resource, List<GRUPPE> groups) {

            super(context, resource, groups);
        }
        /**
         * Each row view comes from the group itself, reusing convertView. Every draw also stores
         * the group and the window's root view in BoSe, so they hold the last row drawn, and
         * starts the test service with the row position when it is not already running.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;

            GRUPPE group = getItem(position);
            view = group.getView(BoSe.context, convertView);

            BoSe.setGroups(group);
            BoSe.setAlertView(getWindow().getDecorView().getRootView());
            if (!isNotificationRunning(testService.getClass())) {
                intent = new Intent(BoSe.context, GroupOverview.testService.getClass());
                intent.putExtra("Position", position);
                startService(intent);
            }
            return (view);
        }


        /**
         * Compares the class name with each running service the activity manager reports and
         * returns true on the first match, false when none matches.
         */
        public boolean isNotificationRunning(Class<?> serviceClass) {

            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }
    }

}
