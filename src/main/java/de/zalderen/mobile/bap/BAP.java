/*
 * Mutable record for one BAP holding its id, IP, status, version, detail text and byebye value,
 * each with a getter and setter and no checks.
 */
package de.zalderen.mobile.bap;

public class BAP {
	
	private long bapid;
	/**
	 * Status and IP keep these defaults unless set, including after the two-argument constructor
	 * for status.
	 */
	private String bapstatus="ok";
	private String bapip="0.0.0.0";
	private String detailinfo="";
	private long bapversion=0;
	private int byebye=0;
	public BAP(){
		
	}
	public BAP(long bapid, String bapip){
		this.bapid=bapid;
		this.bapip=bapip;
	}

	public long getBapid() {
		return this.bapid;
	}

	public void setBapid(long bapid) {
		this.bapid = bapid;
	}
	
	public String getStatus() {
		return this.bapstatus;
	}

	public void setStatus(String bapstatus) {
		this.bapstatus = bapstatus;
	}

	public long getVersion() {
		return this.bapversion;
	}

	public void setVersion(long bapversion) {
		this.bapversion = bapversion;
	}
	
	public String getIp() {
		return this.bapip;
	}

	public void setIp(String bapip) {
		this.bapip = bapip;
	}
	public String getDetailInfo() {
		// A null set through setDetailInfo reads back as an empty string.
		return this.detailinfo==null ? "" : this.detailinfo;
	}

	public void setDetailInfo(String detailinfo) {
		this.detailinfo = detailinfo;
	}
	public void setByebye(int byebye) {
		this.byebye = byebye;
	}
	public int getByebye() {
		return this.byebye;
	}
	
}
