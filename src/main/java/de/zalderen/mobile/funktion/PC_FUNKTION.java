/*
 * Plain data holder for one PC entry. It keeps IDs, an address or name, short info, MAC and
 * broadcast addresses, and several boolean flags, each with a getter and setter that do no
 * validation.
 */
package de.zalderen.mobile.funktion;

public class PC_FUNKTION
{
	/**
	 * Numeric IDs start at 0 and strings start as the empty string rather than null, so the string
	 * getters return non-null values until a setter is passed null.
	 */
	private int pcid = 0;
	private int funktionsid = 0;
	private long bapid = 0;
	private String ipOrName = "";
	private String kurzinfo = "";
	private boolean running = false;
	private boolean aggressive = false;
	private String macAddress = "";
	private String broadCastIP = "";
	private boolean startup = false;
	/**
	 * The only flag that defaults to true; running, aggressive and startup start false.
	 */
	private boolean switchoff = true;
	
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	
	public boolean isStartup() {
		return startup;
	}
	public void setStartup(boolean startup) {
		this.startup = startup;
	}
	
	public boolean isSwitchoff() {
		return switchoff;
	}
	public void setSwitchoff(boolean switchoff) {
		this.switchoff = switchoff;
	}
	public int getPcid() {
		return pcid;
	}
	public void setPcid(int pcid) {
		this.pcid = pcid;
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
	public String getIpOrName() {
		return ipOrName;
	}
	public void setIpOrName(String ipOrName) {
		this.ipOrName = ipOrName;
	}
	public String getKurzinfo() {
		return kurzinfo;
	}
	public void setKurzinfo(String kurzinfo) {
		this.kurzinfo = kurzinfo;
	}
	public boolean isRunning() {
		return running;
	}
	public void setRunning(boolean running) {
		this.running = running;
	}
	public boolean isAggressive() {
		return aggressive;
	}
	public void setAggressive(boolean aggressive) {
		this.aggressive = aggressive;
	}
	
	public void setBroadCastIP(String broadCastIP) {
		this.broadCastIP = broadCastIP;
	}
	public String getBroadCastIP() {
		return broadCastIP;
	}
	
}
