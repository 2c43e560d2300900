package de.zalderen.mobile.voiceControls;

/**
 * One line of the voice conversation. The phone's own lines have the sender "tx".
 */
public class TextMessage {

	private String message;
	private String from;
	private long time;

	/**
	 * Stores the values as given, without checks for null or empty text.
	 */
	public TextMessage(String message, String from, long time) {
		this.message = message;
		this.from = from;
		this.time = time;
	}

	public String getFrom() {
		return from;
	}

	public String getMessage() {
		return message;
	}

}
