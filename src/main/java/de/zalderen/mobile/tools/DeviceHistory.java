/*
 * Plain data holder for one MobileHistory row, which DatabaseHandler turns into table values and
 * builds back from them. The log flags are Boolean objects, so they may be null; a null flag is
 * stored as the text "null" and reads back as false.
 */
package de.zalderen.mobile.tools;

public class DeviceHistory {

    /**
     * Unlike the other fields this one is public, so it can be changed without going through
     * setProfile.
     */
    public String Profile;
    private String Latitude;
    private String Longitude;
    private Boolean DeviceLog;
    private Boolean LightLog;
    private Boolean ContactLog;
    private Boolean TimerLog;


    /**
     * Leaves every field null; getDeviceHistory fills it through the setters.
     */
    public DeviceHistory() {

    }

    /**
     * The arguments follow the table's column order, with the profile first and the four flags
     * last.
     */
    public DeviceHistory(String profile, String Latitude, String Longitude,  Boolean DeviceLog,  Boolean LightLog, Boolean ContactLog, Boolean TimerLog ) {
        super();
        this.Profile = profile;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.DeviceLog = DeviceLog;
        this.LightLog = LightLog;
        this.ContactLog = ContactLog;
        this.TimerLog = TimerLog;
    }

    //Gettes/Settes Geräte history
    public String getProfile() {return Profile;}
    public void setProfile(String profile) {
        this.Profile = profile;
    }

    public String getLatitude() {
        return Latitude;
    }
    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }
    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public Boolean getDeviceLog() {
        return DeviceLog;
    }
    public void setDeviceLog(Boolean DeviceLog) {
        this.DeviceLog = DeviceLog;
    }

    public Boolean getLightLog() {
        return LightLog;
    }
    public void setLightLog(Boolean LightLog) {
        this.LightLog = LightLog;
    }

    public Boolean getContactLog() {
        return ContactLog;
    }
    public void setContactLog(Boolean ContactLog) {
        this.ContactLog = ContactLog;
    }

    public Boolean getTimerLog() {
        return TimerLog;
    }
    public void setTimerLog(Boolean TimerLog) {
        this.TimerLog = TimerLog;
    }

}
