package de.zalderen.mobile.Fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zalderen.mobile.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Hosts mFragment, which shows the app's name, version and copyright text, as the start screen's
 * Info dialog does.
 */
public class AboutActivity extends AppCompatActivity {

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
            ab.setTitle(R.string.About);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Only on first creation: after a configuration change the fragment manager restores the
        // earlier fragment itself, and adding another would stack two copies in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new mFragment())
                    .commit();
        }
    }

    public static class mFragment extends Fragment {
        private TextView aboutName;
        private TextView aboutVersion;
        private TextView aboutCopyright;

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.activity_about, container, false);
            Context context = rootView.getContext();
            aboutName = (TextView) rootView.findViewById(R.id.aboutName);
            aboutVersion = (TextView) rootView.findViewById(R.id.aboutVersion);
            aboutCopyright = (TextView) rootView.findViewById(R.id.aboutCopyright);

            // The name is the application's label as the package manager resolves it, not a string
            // from this layout.
            aboutName.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                aboutVersion.setText("Version: " + info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            aboutCopyright.setText(readTxtFile(R.raw.copyright));
            return rootView;
        }

        /**
         * Read data from file in raw folder; null when it cannot be read.
         */
        private String readTxtFile(int file) {
            // The resource is copied one byte at a time until read() returns -1 at the end of the
            // stream. toString then decodes the bytes with the platform default charset.
            InputStream inputStream = getResources().openRawResource(file);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i;
            try {
                i = inputStream.read();
                while (i != -1) {
                    byteArrayOutputStream.write(i);
                    i = inputStream.read();
                }
                inputStream.close();
            } catch (IOException e) {
                return null;
            }
            return byteArrayOutputStream.toString();
        }
    }
}
