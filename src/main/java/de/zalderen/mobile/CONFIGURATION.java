/*
 * Plain mutable holder of public configuration fields; by default bell is on, every other flag is
 * off and both counters are zero.
 */
package de.zalderen.mobile;

/**
 * Stellt die Konfigurations-Daten zur Anwendung bereit
 */
public class CONFIGURATION {
	// Konfigurationsdaten
	public int lfdnr = 0;
	public int mail = 0;
	public boolean bell = true;
	public boolean alarm = false;
	public boolean alarmierung = false;
	public boolean showKeycard = false;
	public boolean keycardPriority = false;

	public CONFIGURATION() {
	}

}
