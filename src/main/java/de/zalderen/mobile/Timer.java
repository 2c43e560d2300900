package de.zalderen.mobile;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

/**
 * Fires its listeners after delay milliseconds, once or repeatedly. The wait runs on a background
 * thread, but listeners are called through the handler on the thread whose Looper was current when
 * the Timer was created.
 */
public class Timer {

    private Vector<ActionListener> listeners = new Vector<ActionListener>();
    private String actionCommand = null;
    private boolean repeat = false;
    private long delay = 1000;
    private volatile boolean terminated = false;
    private Thread thread = null;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            fireActionPerformed();
            super.handleMessage(msg);
        }
    };

    /**
     * Adds an ActionListener.
     * The listener will receive an action event when the timer expires.
     */
    public void addActionListener(ActionListener l) {
        listeners.addElement(l);
    }

    /**
     * Removes an ActionListener.
     */
    public void removeActionListener(ActionListener l) {
        listeners.removeElement(l);
    }

    /**
     * Sets the string that will be delivered as the action command.
     */
    public void setActionCommand(String command) {
        actionCommand = command;
    }

    /**
     * Indicates whether the Timer sends repeated event or not.
     *
     * @return true if the Timer repeats, false otherwise
     */
    public boolean isRepeats() {
        return repeat;
    }

    /**
     * Sets whether the Timer sends repeated events
     */
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * Sets the Timer's delay
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Stops the timer
     */
    public void stop() {
        if (thread == null) return;

        terminated = true;

        // Busy-waits until the worker thread has returned.
        while (thread.isAlive()) {
            Thread.yield();
        }
        // a firing the worker already posted is cancelled too
        handler.removeMessages(0);

        thread = null;
    }

    /**
     * Starts the timer
     */
    public void start() {
        if (thread != null) {
            stop();
        }

        terminated = false;
        thread = new Thread(getRunnable());
        thread.start();
    }

    /**
     * Restarts the Timer, canceling any pending firings and causing it to fire again after its initial delay.
     */
    public void restart() {
        start();
    }

    /**
     * Notifies all listeners that have registered interest for action events.
     */
    private void fireActionPerformed() {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.elementAt(i) instanceof ActionListener) {
                listeners.elementAt(i).actionPerformed(actionCommand);
            }
        }
    }

    private Runnable getRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // repeat is read after each firing, so setRepeat(false) ends the loop after the
                // current cycle.
                do {
                    long endTime = System.currentTimeMillis();
                    // endTime holds the start of this cycle. Polling every 10 ms lets a stop end
                    // the wait promptly. Listeners run on the handler's thread, so slow listeners
                    // do not delay the next cycle.
                    while (!terminated && ((endTime + delay) > System.currentTimeMillis())) {
                        try {
                            Thread.sleep(10);
                        } catch (Throwable e) {
                        }
                    }

                    // Checked again so that a stop during the wait sends no event.
                    if (terminated) return;

                    handler.sendEmptyMessage(0);
                } while (repeat);
            }
        };
    }
}
