/*
 * Hosts a toolbar screen titled with the Groups string and, on first creation, places a
 * MainDashFragment in its container. The toolbar's navigation button closes the activity. The
 * fragment only inflates the group_overview layout, and its speech-engine init and list-click
 * callbacks do nothing.
 */
package de.zalderen.mobile.Fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import de.zalderen.mobile.GroupOverview;
import de.zalderen.mobile.R;
import de.zalderen.mobile.ServerConfiguration;
import de.zalderen.mobile.gruppen.GRUPPE;
import de.zalderen.mobile.tools.TestService;

import java.util.HashMap;
import java.util.Vector;

public class GroupListView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // Tapping the toolbar's navigation icon finishes this activity, returning to the screen
        // beneath it on the task stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null, so the title and up arrow are set only when an
        // action bar is present.
        if (ab != null) {
            ab.setTitle(R.string.Groups);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // The fragment is added only on first creation, because after a configuration change the
        // fragment manager restores the existing one. Adding it again would put a second copy in
        // the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new MainDashFragment())
                    .commit();

        }
    }

    /**
     * Registers as item-click and TextToSpeech init listener, but both callbacks are empty, so
     * list taps and engine initialization have no effect here.
     */
    public static class MainDashFragment extends Fragment implements AdapterView.OnItemClickListener, TextToSpeech.OnInitListener {
        private Vector<GRUPPE> MainGroups = new Vector<>();
        private Vector<GRUPPE> groups;
        private GRUPPE group;
        private Intent intent;
        private BroadcastReceiver broadcastReceiver;
        /**
         * These three are static, so one value is shared by every instance of the fragment.
         */
        public static ServerConfiguration st;
        private GroupOverview.GroupAdapter groupAdapter;
        public static TestService testService = new TestService();
        public static Boolean backgroundServiceCheck = false;
        private static TextToSpeech textToSpeech;
        private ImageButton btnMicrophone;
        private Intent recognizerIntent;
        private final int SPEECH_RECOGNITION_CODE = 1;
        private GRUPPE VoiceGroups;
        boolean inConversation;
        HashMap<String, String> params = new HashMap<String, String>();
        boolean mTtsInitialized = false;
        boolean isFirstUse = true;
        boolean isFinished = false;
        private String userSpeech = "Call John";
        private String CapturedVoice = null;

        public MainDashFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            return inflater.inflate(R.layout.group_overview, container, false);

        }

        @Override
        public void onInit(int status) {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

}
