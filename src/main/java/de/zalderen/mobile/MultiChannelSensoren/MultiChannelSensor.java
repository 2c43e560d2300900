/*
 * Abstract base that stores the shared state of a sensor with several channels: ids, signal level,
 * flags, descriptive texts, timestamps, the selected channel index, raw configuration bytes, a
 * sensor-level value list and a channel list. Subclasses supply getSensorName and the methods of
 * Visible, and may decode konf in setKonf as AMR_Sensor does. Values can be looked up in two ways:
 * by an index into the sensor's own list, or by a channel index plus a value index, which is
 * passed on to Channel.
 */
package de.zalderen.mobile.MultiChannelSensoren;

import de.zalderen.mobile.Visible;

import java.util.List;

/**
 * Basisklasse für Sensoren mit mehreren Kanälen
 */
public abstract class MultiChannelSensor implements Visible {

    public abstract String getSensorName();



    //Signalstärke
    public static int SIGNAL_OK			= 0;
    /**
     * The levels rise as the signal gets worse, and views compare them with less-than, e.g. a
     * value stays shown while signalState is below SIGNAL_LOST_15. The levels are static but not
     * final, so reassigning one changes every such comparison.
     */
    public static int SIGNAL_LOST_15	= 1;
    public static int SIGNAL_LOST_30	= 2;


    protected long objektID; 	//SensorID
    protected long bapID;		//BAPId
    protected int gruppenID;
    protected int signalState; //Signalstärke
    protected boolean aktiviert;
    protected boolean alarm;
    protected String kurzinfo;
    protected String detailinfo;
    protected String raum;
    protected String status;
    protected String etage;
    protected boolean showOnMainPage;
    protected int sensorgruppe;
    protected long aktuelleZeit;
    protected long letzteZeit;
    /**
     * Index into channels that views use to pick the channel to show; no range check is done here.
     */
    protected int currentChannel;
    /**
     * Raw configuration bytes; subclasses may rebuild or decode them in getKonf and setKonf.
     */
    protected byte[] konf;

    //Messwerte
    protected List<Value> values;

    //Kanäle
    protected List<Channel> channels;

    /**
     * Both lists stay null until setValues and setChannels are called, and the lookup methods
     * below need them.
     */
    public MultiChannelSensor() {
    }

    public long getObjektID() {
        return objektID;
    }

    public void setObjektID(long objektID) {
        this.objektID = objektID;
    }

    public long getBapID() {
        return bapID;
    }

    public void setBapID(long bapID) {
        this.bapID = bapID;
    }

    public int getGruppenID() {
        return gruppenID;
    }

    public void setGruppenID(int gruppenID) {
        this.gruppenID = gruppenID;
    }

    public int getSignalState() {
        return signalState;
    }

    public void setSignalState(int signalState) {
        this.signalState = signalState;
    }

    public boolean isAktiviert() {
        return aktiviert;
    }

    public void setAktiviert(boolean aktiviert) {
        this.aktiviert = aktiviert;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public String getKurzinfo() {
        return kurzinfo;
    }

    public void setKurzinfo(String kurzinfo) {
        this.kurzinfo = kurzinfo;
    }

    public String getDetailinfo() {
        return detailinfo;
    }

    public void setDetailinfo(String detailinfo) {
        this.detailinfo = detailinfo;
    }

    public String getRaum() {
        return raum;
    }

    public void setRaum(String raum) {
        this.raum = raum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEtage() {
        return etage;
    }

    public void setEtage(String etage) {
        this.etage = etage;
    }

    public boolean isShowOnMainPage() {
        return showOnMainPage;
    }

    public void setShowOnMainPage(boolean showOnMainPage) {
        this.showOnMainPage = showOnMainPage;
    }

    public int getSensorgruppe() {
        return sensorgruppe;
    }

    public void setSensorgruppe(int sensorgruppe) {
        this.sensorgruppe = sensorgruppe;
    }


    public long getAktuelleZeit() {
        return aktuelleZeit;
    }

    public void setAktuelleZeit(long aktuelleZeit) {
        this.aktuelleZeit = aktuelleZeit;
    }

    public long getLetzteZeit() {
        return letzteZeit;
    }

    public void setLetzteZeit(long letzteZeit) {
        this.letzteZeit = letzteZeit;
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(int currentChannel) {
        this.currentChannel = currentChannel;
    }

    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    public List<Channel> getChannels() { return channels; }

    public void setChannels(List<Channel> channels) { this.channels = channels; }

    /**
     * An index past the end of values gives 0 rather than an exception; a negative index still
     * throws.
     */
    public double getCurrentValue(int nr)
    {
        if(nr >= values.size())
            return 0;
        return values.get(nr).getCurrentValue();
    }

    /**
     * An out-of-range channel gives 0, and Channel then gives 0 for an out-of-range value index.
     * E.g. with 2 channels, (5, 0) returns 0, and so does (1, 99) if channel 1 has fewer than 100
     * values.
     */
    public double getCurrentValue(int chNr, int vNr)
    {
        if(chNr >= channels.size())
            return 0;
        return channels.get(chNr).getCurrentValue(vNr);
    }

    public String getMeasuringUnit(int nr)
    {
        if(nr >= values.size())
            return "";
        return values.get(nr).getMeasuringUnit();
    }

    /**
     * Uses the same two-step bound check as the value lookup, with an empty string as the
     * fallback.
     */
    public String getMeasuringUnit(int chNr, int vNr)
    {
        if(chNr >= channels.size())
            return "";
        return channels.get(chNr).getMeasuringUnit(vNr);
    }

    /**
     * Stores the array reference as given, without copying it.
     */
    public void setKonf(byte[] x) {
        konf=x;
    }

    public byte[] getKonf() {
        return konf;
    }
}
