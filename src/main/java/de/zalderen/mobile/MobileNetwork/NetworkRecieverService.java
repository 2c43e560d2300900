/*
 * Logs, for each received broadcast, whether NetworkUtils.getNetworkClass reports a connection,
 * and does nothing else.
 */
package de.zalderen.mobile.MobileNetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkRecieverService extends BroadcastReceiver {

    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String status = NetworkUtils.getNetworkClass(context);
        Log.d("Receiver ", "" + status);
        // Only the exact string "NOT_CONNECT" counts as offline here; any other result is logged
        // as connected.
        if(status.equals("NOT_CONNECT")){
            Log.d("Receiver ", "not connection");
        }else
            Log.d("Receiver ", "connected to internet");

    }
}
