package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Voice control on the group overview. */
public class VoiceTest extends AppTestBase {

	private GroupOverview overview;
	private ShadowTextToSpeech tts;

	/**
	 * Ground Floor (a name of two words): the light command goes to its only dimmer (23, not its first
	 * function), the temperature is its temperature sensor's, the set point goes to its thermostat
	 * (204, not its first sensor), and "ON" inside a word (SECOND) is no "on".
	 */
	@Test
	public void lightSetPointAndTemperatureByVoice() {
		openAndSpeak();
		say("set light to 50% in ground floor group");
		waitForServer("COMMAND#F#23#1#1#50");
		say("what is the temperature in ground floor group");
		// The reply uses the sensor's value in °F and the group name in capitals.
		waitFor(() -> "TEMPERATURE is 71.5\u00b0F in GROUND FLOOR".equals(tts.getLastSpokenText()), 10000);
		say("set point to 72 degree in ground floor group");
		waitForServer("COMMAND#SH#204#1#72");
		say("turn off the second light in ground floor group");
		// SECOND contains ON but must be read as off, which is sent as 255.
		waitForServer("COMMAND#F#23#1#1#255");
	}

	/** A set point without degree is asked for again; one on the thermostat and a one-digit percentage are sent. */
	@Test
	public void setPointWithoutDegreeThermostatSetPointAndOneDigitPercentage() {
		openAndSpeak();
		say("set point to 72 in ground floor group");
		waitFor(() -> "Please specify set point value with Degree".equals(tts.getLastSpokenText()), 10000);
		say("set the thermostat set point to 74 degree in ground floor group");
		waitForServer("COMMAND#SH#204#1#74");
		say("set light to 5% in ground floor group");
		waitFor(() -> server.getMessages().contains("COMMAND#F#23#1#1#5"), 10000);
	}

	/** Groups from the main screen, TextToSpeech ready, microphone tapped: the introduction is spoken. */
	private void openAndSpeak() {
		MainPage main = connect();
		// This lets main-looper tasks delayed by up to 300 ms run before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		main.findViewById(R.id.mid_left_content_image).performClick();
		overview = next(main, GroupOverview.class);
		tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The test completes TextToSpeech set-up itself so that speaking is enabled before the
		// microphone tap.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		overview.findViewById(R.id.alexamic).performClick();
		idle();
		assertEquals(getString(R.string.introduce), tts.getSpokenTextList().get(0));
	}

	/** Answers the recogniser the overview started last with the phrase. */
	private void say(String phrase) {
		// The overview starts the recogniser again after each answer. peek waits without
		// consuming, and get then takes the intent, so each start is answered once.
		waitFor(() -> shadowOf(overview).peekNextStartedActivityForResult() != null, 10000);
		Intent recogniser = shadowOf(overview).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recogniser.getAction());
		shadowOf(overview).receiveResult(recogniser, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(phrase))));
	}
}
