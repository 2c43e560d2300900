/*
 * Holds a link of three ids (object id, bapid and function id), each set and read through plain
 * accessors with no checks.
 */
package de.zalderen.mobile.pc_object;

public class PC_OBJEKT_FUNKTION
{
	private long objektid;
	private long bapid;
	private int funktionsid;
	
	public long getObjektid() {
		return objektid;
	}
	public void setObjektid(long objektid) {
		this.objektid = objektid;
	}
	public long getBapid() {
		return bapid;
	}
	public void setBapid(long bapid) {
		this.bapid = bapid;
	}
	public void setFunktionsid(int funktionsid) {
		this.funktionsid = funktionsid;
	}
	public int getFunktionsid() {
		return funktionsid;
	}
}
