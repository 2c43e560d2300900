/*
 * Plain mutable holder for three identifiers, bapId, funktionsId and sensorId, each with one
 * getter and one setter and no checks; a new instance holds zeros.
 */
package de.zalderen.mobile.sensor;

public class SENSOR_HEIZUNGSFUNKTION {

    private long bapId;
    private int funktionsId;
    private long sensorId;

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

    public long getSensorId() {
        return sensorId;
    }

    public void setSensorId(long sensorId) {
        this.sensorId = sensorId;
    }
}
