package de.zalderen.mobile;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import de.zalderen.mobile.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds the stored connection profiles and the app-wide settings in static fields. They are loaded
 * once from "profiles.dat" when the class is first used and written back by saveProfiles.
 */
public class Profile extends AppCompatActivity {

    /**
     * Mumber of profiles which shall exist. Profiles will be generated if necessary.
     */
    private final static int NUM_DEFAULT_PROFILES = 5;

    /**
     * Number of the default vBox profile which is created after the generated default profiles
     */
    private final static int VboxProfileId = NUM_DEFAULT_PROFILES;

    /**
     * Name to use for the preset vBox profile - this is just provided as a suggestion, otherwise
     * there would be no obvious hint about what the profile is good for.
     */
    private final static String VboxProfile = "vBox";

    /**
     * The key to use for the preset vBox profile - this is just provided as a suggestion, otherwise
     * there would be no obvious hint about what the profile is good for.
     */
    private final static String vBoxProfileKey = "demo";

    /**
     * The device name to use for the preset vBox profile - this is just provided as a suggestion, otherwise
     * there would be no obvious hint about what the profile is good for.
     */
    private final static String vBoxDeviceName = "demo";

    /**
     * The server name to use for the preset vBox profile - this is just provided as a suggestion, otherwise
     * there would be no obvious hint about what the profile is good for.
     */
    private final static String vBoxServer = "192.168.137.1";

    /**
     * List of the profiles
     **/
    private static List<Profile> profiles;

    /**
     * ID of the profile that is currently selected for the connection to the server
     **/
    static public int selectedProfile;

    private static boolean autoConnect;

    private static boolean cameraStream;

    private static boolean animations;

    private static int versionCode;

    private static boolean licenseAccepted;

    private static String deviceID;

    private long id;

    public String deviceName;

    private String name;

    private String address;

    private String key;


    static {

        // File layout, in this order: profile count, then a length and the bytes for each profile,
        // then selectedProfile, autoConnect, cameraStream, animations, versionCode,
        // licenseAccepted and the device id. This order must stay in step with saveProfiles.
        FileInputStream fis = null;
        profiles = new ArrayList<Profile>();
        deviceID = BoSe.GetDeviceID();

        try {
            try {
                if (BoSe.ProfileTextFile != null) {
                    fis = BoSe.context.openFileInput(BoSe.ProfileTextFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the file could not be opened, fis is still null here. The resulting
            // NullPointerException reaches the outer catch, which rebuilds the default profiles.
            byte[] data = new byte[fis.available()];
            fis.read(data);
            fis.close();
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int k = in.readInt();

            for (int x = 0; x < k; x++) {
                int length = in.readInt();
                data = new byte[length];
                in.readFully(data);
                profiles.add(new Profile(data));
            }

            // Tops the list up to NUM_DEFAULT_PROFILES entries. For example, a file with ids 0 and
            // 1 gains ids 2, 3 and 4, named with indexes 2 to 4, and then the vBox profile with id
            // 5. A file with five or more profiles gets nothing added, not even vBox.
            if (profiles.size() < NUM_DEFAULT_PROFILES) {
                for (int profileID = profiles.size(); profileID < NUM_DEFAULT_PROFILES; profileID++) {
                    // Add default profiles
                    Profile defaultProfile = new Profile(nextFreeID(), null, String.format("%s %d", BoSe.context.getString(R.string.Profile), profileID), null, null);
                    addProfile(defaultProfile, false);

                    if (profileID == NUM_DEFAULT_PROFILES-1) {
                        // Insert the default vBox profile as profile number NUM_DEFAULT_PROFILES+1
                        defaultProfile = new Profile(VboxProfileId, vBoxDeviceName, VboxProfile, vBoxServer, vBoxProfileKey);
                        addProfile(defaultProfile, false);
                    }
                }
            }

            // Read after the profile list, matching the order saveProfiles writes.
            selectedProfile = in.readInt();
            autoConnect = in.readBoolean();
            cameraStream = in.readBoolean();
            // Each trailing field has its own try, so a file that ends before it still loads. That
            // field then keeps the value it already had.
            try {
                animations = in.readBoolean();
            } catch (Exception e) {

            }
            try {
                versionCode = in.readInt();
            } catch (Exception e) {

            }
            try {
                licenseAccepted = in.readBoolean();
            } catch (Exception e) {

            }
            try {
                deviceID = Tools.readString(in);
            } catch (Exception e) {

            }

            in.close();

            // A null or empty id from the file is replaced by BoSe.GetDeviceID() and saved at
            // once.
            if (deviceID == null || deviceID.isEmpty()) {
                deviceID = BoSe.GetDeviceID();
                saveProfiles();
            }
        } catch (Exception e) {
            // Missing or unreadable data: start again with the default profiles
            Log.d("BoSeMobile", "\nException when loading the profiles", e);
            initProfiles();
        }

    }

    /**
     * Contructur of the profile
     */
    public Profile() {
        id = -1;
        name = "";
        address = "";
        key = "";
        deviceName = "Android";
    }

    /**
     * The second argument is stored as deviceName. A null key is stored as empty, as setKey does.
     */
    public Profile(int id, String deviceName, String name, String address, String key) {
        this.id = id;
        this.deviceName = deviceName;
        this.name = name;
        this.address = address;
        this.key = key == null ? "" : key;
    }

    /**
     * Reads the five strings in the order getData writes them.
     */
    public Profile(byte[] data) throws IOException {
        if (data == null) throw new IOException("data must not be null");
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        String profileID = Tools.readString(dis);
        // The first string is the profile id, so "7" becomes id 7.
        try{ id = Long.parseLong(profileID);}
        catch (NumberFormatException nfe) {
            // A non-numeric id falls back to id 1
            id = 1;
        }
        deviceName  = Tools.readString(dis);
        name        = Tools.readString(dis);
        address     = Tools.readString(dis);
        key         = Tools.readString(dis);
        dis.close();
    }

    /***
     * Initializes the profiles when first time the App is executed
     * **/
    private static void initProfiles()
    {
        // The basic profile takes id 0, so the loop starts at index 1. The list ends as ids 0 to 4
        // plus vBox with id 5, six in all. saveProfiles runs even if a step threw.
        try {
            addProfile(createBasicProfile(), false);

            for (int profileID = profiles.size(); profileID < NUM_DEFAULT_PROFILES; profileID++) {
                // Add default profiles
                Profile defaultProfile = new Profile(nextFreeID(), null, String.format("%s %d", BoSe.context.getString(R.string.Profile), profileID), null, null);
                addProfile(defaultProfile, false);

                if (profileID == NUM_DEFAULT_PROFILES-1){
                    // Insert the default vBox profile as profile number NUM_DEFAULT_PROFILES+1
                    defaultProfile = new Profile(VboxProfileId, vBoxDeviceName, VboxProfile, vBoxServer, vBoxProfileKey);
                    addProfile(defaultProfile, false);
                }
            }

            if (deviceID == null || deviceID.isEmpty())
                deviceID = BoSe.GetDeviceID();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        saveProfiles();
    }

    /**
     * Returns one above the highest id, or 0 for an empty list; ids 0 and 3 give 4. The long id is
     * narrowed to int.
     */
    private static int nextFreeID() {
        int max = 0;
        for (Profile profile: profiles) max = Math.max(max, (int) profile.id+1);
        return max;
    }

    private static Profile createBasicProfile() {
        return new Profile(0, null, BoSe.context.getString(R.string.Profile), null, null);
    }

    /**
     * Count the number of profiles
     */
    public static int countProfiles() {
        return profiles.size();
    }

    /**
     * Add and save a new profile
     */
    public static void addProfile(Profile profile, boolean save) {
        // Id -1 marks a profile from the no-argument constructor, and such a profile gets the next
        // free id.
        if (profile.id == -1) profile.id = nextFreeID();
        profiles.add(profile);
        if (save) saveProfiles();
    }

    /**
     * Remove a profile
     **/
    public static void removeProfile(Profile profile)
    {
        Profile toBeRemoved = null;

        // Matches by id, not by reference, and removes only the first match.
        for (Profile p : profiles) {
            if (p.id == profile.id) {
                toBeRemoved = p;
                break;
            }
        }

        if (toBeRemoved != null) {
            profiles.remove(toBeRemoved);
        }
        // selectedProfile is a list index. The list is never left empty: removing the last profile
        // puts back a basic profile with id 0.
        if (selectedProfile >= profiles.size() || profiles.size() == 0) {
            selectedProfile = 0;
            if (profiles.size() == 0) profiles.add(createBasicProfile());
        }
        saveProfiles();
    }

    /**
     * Get profile by ID
     */
    public static Profile getProfile(int profileID) {
        for (Profile profile: profiles) {
            if (profile.id == profileID) return profile;
        }
        // Returned when no profile has the id.
        return null;
    }

    /**
     * Get profile by index
     */
    public static Profile getProfileForIndex(int index) {
        return profiles.get(index);
    }

    /**
     * Get selected profile
     */
    public static Profile getSelectedProfile() {
        // selectedProfile is used here as a list index. An index outside the list throws
        // IndexOutOfBoundsException.
        return profiles.get(selectedProfile);
    }

    /**
     * Get index of selected profile
     */
    public static int getSelectedProfileIndex() {
        return selectedProfile;
    }

    /**
     * Set the selected profile and save it
     */
    public static void setSelectedProfile(int index) {
        selectedProfile = index;
        saveProfiles();
    }

    /**
     * Return all profiles
     */
    public static List<Profile> getAllProfiles() {
        // Returns the live list. Changes made through it are stored only by the next saveProfiles
        // call.
        return profiles;
    }

    /**
     * Get device name
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Set device name
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName == null ? "" : deviceName;
    }

    /**
     * Save all profiles
     */
    public static void saveProfiles() {
        try {
            // Rewrites the whole file. Errors are only logged and never reach the caller.
            DataOutputStream out = new DataOutputStream(BoSe.context.openFileOutput(BoSe.ProfileTextFile, Context.MODE_PRIVATE));
            out.writeInt(profiles.size());
            for (Profile profile: profiles) {
                byte[] data = profile.getData();
                out.writeInt(data.length);
                out.write(data);
            }
            out.writeInt(selectedProfile);
            out.writeBoolean(autoConnect);
            out.writeBoolean(cameraStream);
            out.writeBoolean(animations);
            out.writeInt(versionCode);
            out.writeBoolean(licenseAccepted);
            // The device id is fetched from BoSe.GetDeviceID() at each save, not taken from the
            // deviceID field.
            Tools.writeString(out, BoSe.GetDeviceID());
            out.close();
        } catch (Exception e) {
            Log.d("BoSeMobile", "Exception", e);
        }
    }

    /**
     * Clear all saved data
     */
    public static void reset() {
        // Leaves a single basic profile with id 0. The flags and the version code are kept and
        // written as they are.
        selectedProfile = 0;
        profiles.clear();
        profiles.add(createBasicProfile());
        saveProfiles();
    }

    /**
     * Generate a random string of digits of the specified size
     */
    public static String generateRandomNumberString(int size) {
        // Draws values from 33 to 126 and keeps only the digits '0' to '9' (48 to 57), retrying on
        // any other value. Because the seed is the clock, calls within the same millisecond return
        // the same string. A size of 0 or less gives an empty string.
        StringBuffer sb = new StringBuffer();
        Random rnd = new Random(System.currentTimeMillis());
        int z;
        for (int x=0; x < size; x++) {
            z = rnd.nextInt(94)+33;
            if (z > 47 && z < 58) sb.append((char) (byte) z);
            else x--;
        }
        return sb.toString();
    }

    /**
     * Return ID of the profile
     */
    public int getId() {
        // Narrows the stored long id to int.
        return (int) id;
    }

    /**
     * Set ID of the profile
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Return name of the profile
     */
    public String getName() {
        return name;
    }

    /**
     * Set name of the profile
     */
    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    /**
     * Return the address of the profile
     */
    public String getAddress() {
        return address;
    }

    /**
     * Set address of the profile
     */
    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }

    /**
     * Return key of the profile
     */
    public String getKey() {
        return key;
    }

    /**
     * Set key of the profile
     */
    public void setKey(String key) {
        this.key = key == null ? "" : key;
    }

    /**
     * Save profile data
     */
    private byte[] getData() {
        // Writes the five strings in the order the byte[] constructor reads them; the first is the
        // profile id. An IOException is logged and the bytes written so far are returned.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        try {
            Tools.writeString(out, String.valueOf(id));

            Tools.writeString(out, deviceName);
            Tools.writeString(out, name);
            Tools.writeString(out, address);
            Tools.writeString(out, key);
        } catch (IOException e) {
            Log.d("BoSeMobile", "Exception", e);
        }
        byte[] b = baos.toByteArray();
        try {
            out.close();
        } catch (Exception ignore) {}
        try {
            baos.close();
        } catch (Exception ignore) {}
        return b;
    }

    /**
     * Return string representation of the profile
     */
    @Override
    public String toString() {
        // Fields are joined with '#', and a '#' inside a field is not escaped.
        return  String.valueOf(id) + "#" + deviceName + "#" + name+"#"+address+"#"+key;
    }

    public static void setAutoConnect(boolean autoConnect) {
        Profile.autoConnect = autoConnect;
    }

    public static boolean isAutoConnect() {
        return autoConnect;
    }

    public static void setCameraStream(boolean cameraStream) {
        Profile.cameraStream = cameraStream;
    }

    public static boolean isCameraStream() {
        return cameraStream;
    }

    public static void setAnimations(boolean animations) {
        Profile.animations = animations;
    }

    public static boolean isAnimations() {
        return animations;
    }

    public static void setVersionCode(int versionCode) {
    	Profile.versionCode = versionCode;
    }

    public static int getVersionCode() {
		return versionCode;
	}

	public static boolean isLicenseAccepted() {
		return licenseAccepted;
	}

	public static void setLicenseAccepted(boolean licenseAccepted) {
		Profile.licenseAccepted = licenseAccepted;
	}

	public static String getDeviceID(){
        return deviceID;
    }
}
