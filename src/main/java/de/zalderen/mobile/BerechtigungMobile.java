package de.zalderen.mobile;

/**
 * Anmeldedaten des Mobilgerätes, die DataTransfer beim Verbindungsaufbau sendet (Typ 10):
 * Gerätename, IMEI und Code.
 */
public class BerechtigungMobile {

	/**
	 * All three fields start as empty strings, so a getter returns "" rather than null until its
	 * setter is called.
	 */
	private String name = ""; // Gerätename
	private String imei = ""; // Geräte-ID
	private String code = ""; // Schlüssel bzw. verschlüsselte Kennung

	public BerechtigungMobile() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
