/*
 * Receives broadcasts and reads the static GroupOverview.backgroundServiceCheck flag; neither
 * outcome of that check changes any state here.
 */
package de.zalderen.mobile.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.zalderen.mobile.GroupOverview;

public class BoseBroadcastReceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (GroupOverview.backgroundServiceCheck){
        }
    }
}
