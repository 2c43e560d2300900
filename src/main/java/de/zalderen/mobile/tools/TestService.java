package de.zalderen.mobile.tools;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.GroupOverview;
import de.zalderen.mobile.gruppen.GRUPPE;

/**
 * Service whose start does no work and whose worker Runnable is never started.
 */
public class TestService extends Service {

    private static GRUPPE group;
    private Thread service;
    private NotificationManager notificationManager;
    private BroadcastReceiver broadcastReceiver;
    private Context Appcontext;
    private BoSe mainClass = new BoSe();

    public TestService() {
    }

    public Context getContext() {return Appcontext;}
    public void setContext(Context newContext) {this.Appcontext = newContext;}

    @Override @Nullable
    public IBinder onBind(Intent intent) {return null;}

    @Override
    public int onStartCommand(final Intent intent, final int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        boolean check = GroupOverview.backgroundServiceCheck;
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("EXIT", "ondestroy!");
    }

    public void NotificationPush(GRUPPE gruppe) {
    }

    /**
     * The returned Runnable sleeps once for 100 ms and then ends, so it does not loop.
     */
    private Runnable BackendService(){
        return new Runnable() {
            @Override
            public void run() {
                    try {
                            Thread.sleep(100);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
            }
        };
    }
}
