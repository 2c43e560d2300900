/*
 * Holds one measured value with its id, version, name, unit and current reading, either set
 * through setters or decoded from a serialized record.
 */
package de.zalderen.mobile.MultiChannelSensoren;

import de.zalderen.mobile.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Messwert
 */
public class Value
{

    private int valueID;
    private long valueVersion;

    private String	valueName;
    private String	measuringUnit;

    //Aktueller Messwert
    private double currentValue;

    /**
     * Leaves both strings null and all numbers 0 until the setters are called.
     */
    public Value()
    {
    }

    /**
     * Reads, in this order: a class-name string that is skipped, the id int, the version long, the
     * name string, the unit string and the current value double. Channel checks the class name
     * before calling this. Trailing bytes are ignored, and if the record ends before the final
     * double, readDouble throws EOFException.
     */
    public Value(byte[] messwertDaten) throws IOException
    {
        super();
        DataInputStream dis2=new DataInputStream(new ByteArrayInputStream(messwertDaten));
        Tools.readString(dis2);
        this.valueID=dis2.readInt();
        this.valueVersion=dis2.readLong();
        this.valueName=Tools.readString(dis2);
        this.measuringUnit=Tools.readString(dis2);
        this.currentValue=dis2.readDouble();
        dis2.close();
    }
    /**
     * Getters and setters
     */

    public int getValueID() {
        return valueID;
    }

    public void setValueID(int valueID) {
        this.valueID = valueID;
    }

    public long getValueVersion() {
        return valueVersion;
    }

    public void setValueVersion(long valueVersion) {
        this.valueVersion = valueVersion;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getMeasuringUnit() {
        return measuringUnit;
    }

    public void setMeasuringUnit(String measuringUnit) {
        this.measuringUnit = measuringUnit;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(double currentValue) {
        this.currentValue = currentValue;
    }

}
