package de.zalderen.mobile.MobileNetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the current network from ConnectivityManager: its kind as a number (0 without a network)
 * or as a name ("WIFI", "MOBILE", "NOT_CONNECT").
 */
public class NetworkUtils {

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * TYPE_WIFI or TYPE_MOBILE (other connected networks count as mobile), TYPE_NOT_CONNECTED
     * without a connected network.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as not connected.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }
            // Ethernet, Bluetooth and any other connected type also end up here.
            return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    public static String getConnectivityStatusString(Context context) {
        int status = getConnectivityStatus(context);
        if (status == TYPE_WIFI) {
            return "WIFI";
        } else if (status == TYPE_MOBILE) {
            return "MOBILE";
        }
        return "NOT_CONNECT";
    }

    /**
     * The same names as getConnectivityStatusString: "WIFI", "MOBILE" or "NOT_CONNECT".
     */
    public static String getNetworkClass(Context context) {
        return getConnectivityStatusString(context);
    }
}
