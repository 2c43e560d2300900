/*
 * Plain mutable holder for three identifiers, bapId, funktionsId and objektId, each with one
 * getter and one setter and no checks; a new instance holds zeros.
 */
package de.zalderen.mobile.sensor;

public class SENSOR_UNIVERSALFUNKTION {

    private long bapId;
    private int funktionsId;
    private long objektId;

    public long getBapId() {
        return bapId;
    }

    public void setBapId(long bapId) {
        this.bapId = bapId;
    }

    public int getFunktionsId() {
        return funktionsId;
    }

    public void setFunktionsId(int funktionsId) {
        this.funktionsId = funktionsId;
    }

    public long getObjektId() {
        return objektId;
    }

    public void setObjektId(long objektId) {
        this.objektId = objektId;
    }
}
