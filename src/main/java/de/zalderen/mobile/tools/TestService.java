/*
 * Android service that, once started, posts alert notifications for groups while a data connection
 * lasts. onStartCommand sets up the notification manager and, on API 26 and above, the "alerts"
 * channel, then starts a background thread. That thread loops while BoSe.dataTransfer exists and
 * is connected. On each pass it calls NotificationPush for every group with visible objects, then
 * sleeps one second. NotificationPush posts whatever builder NotifcationClass returns, keyed by
 * the group id.
 */
package de.zalderen.mobile.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.GroupOverview;
import de.zalderen.mobile.NotificationCreator.NotifcationClass;
import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.gruppen.GRUPPE;

/**
 * Checks the groups for enabled alerts while connected and posts the notifications
 * NotifcationClass builds.
 */
public class TestService extends Service {

    private static GRUPPE group;
    private Thread service;
    private NotificationManager notificationManager;
    private BroadcastReceiver broadcastReceiver;
    private Context Appcontext;
    private BoSe mainClass = new BoSe();
    private static final String CHANNEL = "alerts";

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
        // Must be set before the thread starts, because NotificationPush calls notify on it from
        // that thread.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above a notification is not shown unless its channel exists. Creating
            // it again with the same id on later starts does not make a second channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, "Alerts", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Every onStartCommand starts a new thread, so repeated starts during one connection run
        // several loops at the same time.
        service = new Thread(BackendService());
        service.start();
        // If the system kills the process, it does not recreate the service; it runs again only
        // when started explicitly.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("EXIT", "ondestroy!");
    }

    public void NotificationPush(GRUPPE gruppe) {
        // null when the group has nothing new to report
        NotificationCompat.Builder builder = new NotifcationClass().PushNotification(gruppe, BoSe.getAlertView());
        if (builder != null) {
            builder.setChannelId(CHANNEL);
            // Using the group id as the notification id means a newer alert for the same group
            // replaces the one already shown.
            notificationManager.notify(gruppe.getGruppenid(), builder.build());
        }
    }

    /**
     * The returned Runnable checks every group once a second for as long as the connection lasts.
     */
    private Runnable BackendService(){
        return new Runnable() {
            @Override
            public void run() {
                // The condition is re-checked before each pass. The thread ends once dataTransfer
                // is null or disconnected; onDestroy does not stop it.
                while (BoSe.dataTransfer != null && BoSe.dataTransfer.connected) {
                    try {
                            for (GRUPPE gruppe : ObjectsVectorClass.getGroupsWithVisibleObjects()) {
                                NotificationPush(gruppe);
                            }
                            // Sets the pace: each full pass over the groups is followed by a
                            // one-second pause.
                            Thread.sleep(1000);
                    }
                    catch (Exception e){
                        // Any exception, including an interrupt during sleep, is only printed and
                        // the loop goes on. A failure in the middle of a pass skips that pass's
                        // sleep.
                        e.printStackTrace();
                    }
                }
            }
        };
    }
}
