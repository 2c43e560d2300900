package de.zalderen.mobile.pc_object;

/**
 * Links a PC container to a bapid and a function id; plain data holder with no checks on the
 * values.
 */
public class PC_GROUP_FUNKTION {
	private long containerid; // = KontainerID
	private long bapid;
	private int  funktionsid;
	
	/**
	 * @return the containerid
	 */
	public long getContainerid() {
		return containerid;
	}

	/**
	 * @param containerid
	 *            the containerid to set
	 */
	public void setContainerid(long containerid) {
		this.containerid = containerid;
	}

	/**
	 * @return the bapid
	 */
	public long getBapid() {
		return bapid;
	}

	/**
	 * @param bapid the bapid to set
	 */
	public void setBapid(long bapid) {
		this.bapid = bapid;
	}

	/**
	 * @return the funktionsid
	 */
	public int getFunktionsid() {
		return funktionsid;
	}

	/**
	 * @param funktionsid the funktionsid to set
	 */
	public void setFunktionsid(int funktionsid) {
		this.funktionsid = funktionsid;
	}

}
