/*
 * Runs as an unbound, sticky Android service whose background thread watches the connectivity type
 * while BoSe.dataTransfer reports a connection. Each start command creates that thread only if
 * none is alive. The thread keeps the last seen type through getConnectionTyp and
 * setConnectionTyp. When the type changes to anything other than "NOT_CONNECT", it waits 5000 ms
 * and rebuilds the shared DataTransfer connection. A change to "NOT_CONNECT" is only recorded and
 * logged.
 */
package de.zalderen.mobile.MobileNetwork;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.DataTransfer;

public class NetworkService extends Service {

    private IntentFilter intentFilter;
    private NetworkRecieverService networkRecieverService;

    private static final int ID_SERVICE = 101;
    /**
     * Last connectivity string seen by the polling thread. It is null until the first pass, so the
     * first pass only records the type and never reconnects.
     */
    private String ConnectionTyp = null;
    private Thread NetworkThreadRun;



    /**
     * Returning null means no client can bind; the service is driven only by start commands.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public String getConnectionTyp() {
        return ConnectionTyp;
    }

    public void setConnectionTyp(String connectionTyp) {
        ConnectionTyp = connectionTyp;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A start command starts a polling thread only when none is running; START_STICKY asks the
        // system to restart the service if it is killed.
        if (NetworkThreadRun == null || !NetworkThreadRun.isAlive()) {
            NetworkThreadRun= new Thread(ServiceThread());
            NetworkThreadRun.start();
        }
        return START_STICKY;
    }

    /**
     * Builds the polling loop. Each pass reads the status again, and only a type change leads to
     * the 5000 ms wait and the reconnect.
     */
    private Runnable ServiceThread() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop ends once connected is false. The reconnect below sets it to false
                    // itself, so after a reconnect the loop goes on only if run() has set it true
                    // again.
                    while(BoSe.dataTransfer.connected == true) {
                        try {
                            String lastConnectionTyp = getConnectionTyp();
                            String con =  NetworkUtils.getConnectivityStatusString(BoSe.getCtx());
                            // On the first pass there is nothing to compare against; the status is
                            // just stored after this block.
                            if(lastConnectionTyp != null) {
                                if (!lastConnectionTyp.equals(con)) {
                                    // Losing the connection is only logged. A reconnect happens on
                                    // a change to a non-"NOT_CONNECT" value, e.g. from
                                    // "NOT_CONNECT" back to any other string.
                                    if (con.equals("NOT_CONNECT")) {
                                        setConnectionTyp(con);
                                        Log.d("Connection", con);
                                    } else{
                                        setConnectionTyp(con);
                                        // Verbindungstyp hat gewechselt: Verbindung neu aufbauen
                                        try {
                                            Log.d("Connection", con);
                                            DataTransfer.sleep(5000);
                                            // Order matters: loop mode on and mark disconnected,
                                            // so the reading thread leaves its loop, wait for it,
                                            // then loop mode off and run, which connects and logs
                                            // in plain as the first connect did.
                                            BoSe.dataTransfer.setLoop(true);
                                            BoSe.dataTransfer.connected=false;
                                            BoSe.dataTransfer.join();
                                            BoSe.dataTransfer.encrypt=false;
                                            BoSe.dataTransfer.setLoop(false);
                                            // This is a direct method call, so the reconnect runs
                                            // on this polling thread and the loop resumes only
                                            // after run() returns.
                                            BoSe.dataTransfer.run();
                                        } catch (NullPointerException e) {
                                        }
                                    }
                                }
                            }
                            // Stored on every pass, even when unchanged, so the next pass compares
                            // against the newest status.
                            setConnectionTyp(con);
                        } catch (Exception e) {
                            // A failure in one pass is printed and the loop continues with the
                            // next pass.
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


}
