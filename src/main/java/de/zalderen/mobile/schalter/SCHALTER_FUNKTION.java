/*
 * Plain data holder linking a switch (schalterid, schalter_typ) to a function (funktionsid, bapid)
 * plus a zuordnung string; the numeric fields start at 0 and zuordnung at the empty string until
 * the setters fill them.
 */
package de.zalderen.mobile.schalter;

public class SCHALTER_FUNKTION {
	
	private long schalterid = 0;
	private int schalter_typ = 0;
	private int funktionsid = 0;
	private long bapid = 0;
	
	private String zuordnung = "";

	public long getSchalterid() {
		return schalterid;
	}

	public void setSchalterid(long schalterid) {
		this.schalterid = schalterid;
	}

	public int getSchalter_typ() {
		return schalter_typ;
	}

	public void setSchalter_typ(int schalter_typ) {
		this.schalter_typ = schalter_typ;
	}

	public int getFunktionsid() {
		return funktionsid;
	}

	public void setFunktionsid(int funktionsid) {
		this.funktionsid = funktionsid;
	}

	public long getBapid() {
		return bapid;
	}

	public void setBapid(long bapid) {
		this.bapid = bapid;
	}

	public void setZuordnung(String string) {
		zuordnung = string;
		
	}
	
	public String getZuordnung() {
		return zuordnung;
	}

}
