/*
 * Declares an empty class with no fields or methods.
 */
package de.zalderen.mobile.voiceControls;

public class VoiceActivity {
}
