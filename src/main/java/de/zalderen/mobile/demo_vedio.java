package de.zalderen.mobile;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Spielt das Demo-Video der App (res/raw) ab; wird über den Demo-Button in den Optionen gestartet.
 */
public class demo_vedio extends Activity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Oberklasse aufrufen
		super.onCreate(savedInstanceState);

		// Layout laden
		setContentView(R.layout.demo_vedio);

		videoView = (VideoView)findViewById(R.id.demoVideoView);
		// The MediaController provides the play, pause and seek controls over the video.
		videoView.setMediaController(new MediaController(this));
		// The URI names the raw resource by its numeric id within this package.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.demo_vedio));
		// Playback starts once the video is prepared, even though start is called right away.
		videoView.start();
	}

}
