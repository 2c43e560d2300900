/*
 * Parses an AMR channel from a byte record in the same layout Channel reads, followed by two extra
 * trailing fields: a color int and a visibility flag. The getters and setters here cover only
 * those two fields; everything else is inherited from Channel.
 */
package de.zalderen.mobile.MultiChannelSensoren.AMR;

import de.zalderen.mobile.MultiChannelSensoren.Channel;
import de.zalderen.mobile.MultiChannelSensoren.Value;
import de.zalderen.mobile.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Kanal für AMR
 */
public class AMR_Channel extends Channel
{
    protected int color;
    protected boolean visible;

    /**
     * Calls the empty Channel constructor and repeats its parsing here, so any change to Channel's
     * record layout has to be made in both places.
     */
    public AMR_Channel(byte[] channelDaten) throws IOException
    {
        super();
        DataInputStream dis= new DataInputStream(new ByteArrayInputStream(channelDaten));
        Tools.readString(dis);
        this.channelID=dis.readInt();
        this.channelVersion=dis.readLong();
        this.channelName=Tools.readString(dis);
        this.enabled=dis.readBoolean();
        int nrMesswerte=dis.readInt();
        this.values=new ArrayList<Value>();
        for(;nrMesswerte>0;--nrMesswerte) {
            byte[] messwertDaten=Tools.readData(dis);
            DataInputStream dis2=new DataInputStream(new ByteArrayInputStream(messwertDaten));
            if(!Tools.readString(dis2).equals("Value"))
                throw new IOException("Class not found");
            values.add(new Value(messwertDaten));
            dis2.close();
        }
        // Color and visible come after all value records, so a wrong value count shifts these two
        // reads or ends the stream early.
        this.color = dis.readInt();
        this.visible = dis.readBoolean();
        dis.close();
    }

    /**
     * Getters and setters
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
