/*
 * Pairs a contact id with a griffid; both start at 0 and are read and set without checks.
 */
package de.zalderen.mobile.reedcontact;

public class RKONTAKT_GRIFF
{
	private long kontaktid=0;
	private long griffid=0;
	
	public long getKontaktid() {
		return kontaktid;
	}
	public void setKontaktid(long kontaktid) {
		this.kontaktid = kontaktid;
	}
	public long getGriffid() {
		return griffid;
	}
	public void setGriffid(long griffid) {
		this.griffid = griffid;
	}
	
	
}
