/*
 * Holds four alert settings as strings, next to string constants that spell out each alert's name
 * and one for "settings". The fields are public and have plain getters and setters, with no checks
 * on the values.
 */
package de.zalderen.mobile.tools;

public class Setting {

    //Attribute
    public final static String SettingText = "settings";
    /**
     * Public, so callers can bypass the setter, and null until something assigns it.
     */
    public String LightAlert;
    public String ContactAlert;
    public String DeviceAlert;
    public String TimerAlert;
    public final static String LightAlertText = "LightAlert";
    public final static String ContactAlertText = "ContactAlert";
    public final static String DeviceAlertText = "DeviceAlert";
    public final static String TimerAlertText = "TimerAlert";

    /**
     * Leaves all four alerts null.
     */
    public Setting()
    {
    }

    // Getter - Setter Methoden
    public String getLightAlert() {
        return LightAlert;
    }
    public void setLightAlert(String lightAls) {
        this.LightAlert = lightAls;
    }
    public String getContactAlert()
    {
        return ContactAlert;
    }
    public void setContactAlert(String contactAls)
    {
        this.ContactAlert = contactAls;
    }
    public String getDeviceAlert() {
        return DeviceAlert;
    }
    public void setDeviceAlert(String deviceAls)
    {
        this.DeviceAlert = deviceAls;
    }
    public String getTimerAlert()
    {
        return TimerAlert;
    }
    public void setTimerAlert(String timerAls)
    {
        this.TimerAlert = timerAls;
    }
}
