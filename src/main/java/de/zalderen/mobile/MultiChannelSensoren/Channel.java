/*
 * Holds one measuring channel: its id, version, name, enabled flag and a list of Value records,
 * either set through setters or decoded from a byte record. The index accessors return 0, an empty
 * string or null for an index past the end instead of throwing.
 */
package de.zalderen.mobile.MultiChannelSensoren;

import de.zalderen.mobile.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Kanal
 */
public class Channel
{

    protected int	channelID;
    protected long	channelVersion;
    protected String channelName;
    protected boolean enabled;

    //Messwerte
    protected List<Value> values;


    /**
     * Leaves values null, so the index accessors fail until setValues is called.
     */
    public Channel()
    {
    }

    /**
     * Reads, in this order: a class-name string that is discarded, the id int, the version long,
     * the name string, the enabled boolean and the value count int. Then it reads that many Value
     * records through Tools.readData. Each record has to start with the name "Value", otherwise an
     * IOException ends parsing. A count of 0 or less gives an empty list, and trailing bytes are
     * ignored.
     */
    public Channel(byte[] channelDaten) throws IOException
    {
        super();
        DataInputStream dis=new DataInputStream(new ByteArrayInputStream(channelDaten));
        Tools.readString(dis);
        this.channelID=dis.readInt();
        this.channelVersion=dis.readLong();
        this.channelName=Tools.readString(dis);
        this.enabled=dis.readBoolean();
        int nrMesswerte=dis.readInt();
        this.values=new ArrayList<Value>();
        for(;nrMesswerte>0;--nrMesswerte) {
            byte[] messwertDaten=Tools.readData(dis);
            // This second stream only checks the record's class name; Value then re-reads the
            // whole record from its start.
            DataInputStream dis2=new DataInputStream(new ByteArrayInputStream(messwertDaten));
            if(!Tools.readString(dis2).equals("Value"))
                throw new IOException("Class not found");
            values.add(new Value(messwertDaten));
            dis2.close();
        }
        dis.close();
    }

    /**
     * Only the upper bound is checked: an index at or past the size gives 0, and a negative index
     * throws.
     */
    public double getCurrentValue(int nr)
    {
        if(nr >= values.size())
            return 0;
        return values.get(nr).getCurrentValue();
    }

    public String getMeasuringUnit(int nr)
    {
        if(nr >= values.size())
            return "";
        return values.get(nr).getMeasuringUnit();
    }

    public String getMeasuringName(int nr)
    {
        if(nr >= values.size())
            return "";
        return values.get(nr).getValueName();
    }

    public int getMeasuringCounter()
    {
        return values.size();
    }

    public Value getValue(int nr)
    {
        if(nr >= values.size())
            return null;
        return values.get(nr);
    }

    /**
     * Getters and setters
     */

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(long channelVersion) {
        this.channelVersion = channelVersion;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Returns the list itself, so changes made through it affect this channel.
     */
    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

}
