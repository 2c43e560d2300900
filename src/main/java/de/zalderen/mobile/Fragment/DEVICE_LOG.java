package de.zalderen.mobile.Fragment;

import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.gruppen.GRUPPE;
import de.zalderen.mobile.tools.Tools;

import java.util.Vector;

/**
 * Holds the device log shown to the user, plus a name and an image id for each entry. The log
 * vectors are static and shared by all instances.
 */
public class DEVICE_LOG {
    /**
     * DeviceLog is used to keep the device log of  each, group level and ChangeState of the objects.
     * This is just to display on the screen for the user. keep only Name and Image
     */
       private int Device_log_Image;
        private String Device_Log_name;
        // Label for the vectors
        public static final String LogMessage = "LogMessage";
        public static final String LogTimeStamp = "LogTimeStamp";
        /**
         * Store string, because it is for displaying the text only.
         */
        public static Vector<String> deviceLog= new Vector<String>();
        public static  Vector<String> messageVec = new Vector<>();
        public static Vector<String> timeStampVec= new Vector<String>();

        /**
         * Each new instance replaces the shared static log with an empty vector, dropping earlier
         * entries.
         */
        public  DEVICE_LOG(){
            deviceLog = new Vector<String>();
        }

        public static void addDeviceLog(String devicelog){
            deviceLog.add(devicelog);
        }

        /**
         * Keeps the given vector itself rather than a copy, so later changes by the caller show up
         * in the log.
         */
        public static void setDeviceLog(Vector deviceLog_vec){
            deviceLog = deviceLog_vec;
        }
        public static Vector<String> getDeviceLog(){
            return  deviceLog;
        }

    public void setDevice_log_timestamp(String timeStamp) {
        // is not needed in this app, only current timeS temp.
    }

    /**
     * Always returns the current time, not a stored one; the setter ignores its value.
     */
    public String getDevice_log_timestamp() {
        return  Tools.getCurrentTimeStamp();
    }

/**
 * Show Device Log depending on group level
 *
 */
    public String gettMessage(GRUPPE gruppe) {
        String Message;
        try {
            boolean roomocupied = ObjectsVectorClass.isRoomOccupied(gruppe.getGruppenid());
            // get the lowestGriffPosition of the group
            int windowPos = ObjectsVectorClass.getLowestGriffPosition(gruppe.getGruppenid());
                    /* check if light or any device is ON, it is important to show the operation of
                     the room for the user */
            boolean Light = ObjectsVectorClass.isLightON(gruppe.getGruppenid());
            boolean Device = ObjectsVectorClass.isDeviceON(gruppe.getGruppenid());
            boolean Timer = ObjectsVectorClass.isTimerON(gruppe.getGruppenid());
            Message = null;
            // Only handle positions 192 and 224 count as open.
            if (windowPos == 192 ||windowPos == 224) {
                Message = "Window is Open";
            }

            // using if to append to the same string if it is true
            // Light message
            if (Light == true) {
                // append the string if there is previous string
                if (Message != null) {
                    Message = Message + "/Light is On";
                }
                // no string
                else {
                    Message = "Light is On";
                }
            }
            // Device ON
            if (Device == true) {
                // append the string if there is previous string
                if (Message != null) {
                    Message = Message + "/Device is ON";
                }
                // no string
                else {
                    Message = "Device is ON";
                }
            }
            // Timer
            if (Timer == true) {
                // append the string if there is previous string
                if (Message != null) {
                    Message = Message + "/Timer is On";
                }
                // no string
                else {
                    Message = "Timer is On";
                }
            }
            // Ocupied
            if (roomocupied == true) {
                // append the string if there is previous string
                if (Message != null) {
                    Message = Message + "/Occupied";
                }
                // no string
                else {
                    Message = "Occupied";
                }
            }

            if (Message != null) {
                Message = Message + " in " + gruppe.getName().toUpperCase();
            }
            return Message;
        }
        catch (Exception exe) {
            return null;
        }
    }


    /**
     * The name and image constructor leaves the static log vectors untouched.
     */
    public DEVICE_LOG(int Device_log_Image, String Device_Log_name){
            this.Device_log_Image = Device_log_Image;
            this.Device_Log_name = Device_Log_name;
        }


    public String getDevice_Log_name() {
                return Device_Log_name;
            }

            public void setDevice_Log_name(String Devicelog_name) {
                this.Device_Log_name = Devicelog_name;
            }

            public int getDevice_log_Image() {return Device_log_Image;}

            public void setDevice_log_Image(int Device_log_Image) {
                this.Device_log_Image = Device_log_Image;
            }

  }
