/*
 * Models one timer by id, group, name and on/off status, and builds its row view for a group list.
 * getItem creates a TimerItem and a Handler bound to the looper of the calling thread.
 * repaintObject posts an empty message to that handler, so the row is redrawn on that thread;
 * before getItem has run, repaintObject does nothing. Flipping the row's toggle sends a command
 * built from the timer id and 1 or 0, while repaint sets the toggle from TimerStatus without
 * sending anything.
 */
package de.zalderen.mobile.timer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.R;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.ZustandVisualisierung;

public class TIMER implements Visible {
    private int TimerID = 0;
    private int GroupID = 0;
    private String TimerName = null;
    private boolean TimerStatus = false;
    private TimerItem timerItem=null;
    private int Counter = 0;

    private Handler handlerKamera;
    private Handler handler;

    //Gettes/Settes Timer Objekts
    public int getTimerID() {
        return TimerID;
    }

    public void setTimerID(int id) {
        this.TimerID = id;
    }

    public int getGroupID() {return GroupID;}

    public void setGroupID(int groupID) {
        this.GroupID = groupID;
    }

    public String getTimerName() {
        return TimerName;
    }

    public void setTimerName(String timerName) {
        this.TimerName = timerName;
    }

    public boolean getTimerStatus(){return TimerStatus;}

    public void setTimerStatus(boolean status){this.TimerStatus=status;}


    //Senden des kommandos
    private void SendCommand(int value){
        // The command is T#, the id, #, the value and #, so timer 7 switched on sends T#7#1#.
        BoSe.sendCommand("T#" + this.getTimerID() + "#" + value + "#");
    }

    //View des Gerätes wird überscrieben siehe Visible
    @Override
    public View getItem(Activity activity){
        // Each call replaces timerItem and handler, so repaintObject only redraws the most
        // recently built row.
        timerItem=new TimerItem(activity);
        this.handler=new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    timerItem.repaint();
                }
        };

        return timerItem;
    }

    //repeint wird überscrieben siehe Visible
    @Override
    public void repaintObject(){
        if(this.handler!=null){
            // The message content is ignored, and any message makes the handler repaint timerItem.
            this.handler.sendEmptyMessage(0);
        }
    }


    @Override
    public View getItemKamera(Activity activity){
        // Timers build no camera view, so callers get null.
        return null;
    }

    //Damit die Gurppenansicht erstellt werden kann 
    private class TimerItem extends LinearLayout {

        private TextView textView = new TextView(getContext());
        private ImageView imageView = new ImageView(getContext());
        /**
         * Kept in a field so repaint can reattach this same listener after it sets the toggle
         * state.
         */
        private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
        private ToggleButton TimerSwitch;

        public TimerItem(Context context) {
            super(context);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(BoSe.textColor);

            LinearLayout mycore = new LinearLayout(getContext());
            mycore.setId(1);
            LinearLayout.LayoutParams TextParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams TextParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            TextParam2.leftMargin = 5;
            TextParam2.rightMargin = 5;
            // Weight 1 lets the label take the leftover width, which pushes the toggle to the
            // row's right end.
            TextParam2.weight = 1;
            TextParam2.gravity = Gravity.CENTER;

            addView(imageView, TextParam1);
            addView(textView, TextParam2);
            setBackgroundResource(android.R.drawable.btn_default);

            TimerSwitch = new ToggleButton(
                    getContext()
            );


            //Um zu setzen und auf  wo der Schalter steht
            onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only user taps reach this, since repaint detaches the listener; checked
                    // sends 1 and unchecked sends 0.
                    if (isChecked){
                        SendCommand(1);
                    }else{
                        SendCommand(0);
                    }
                }
            };

            TimerSwitch.setOnCheckedChangeListener(onCheckedChangeListener);

            LinearLayout.LayoutParams paramschk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            paramschk.rightMargin = 1;
            paramschk.gravity = Gravity.RIGHT;

            addView(TimerSwitch, paramschk);
            // This second background call replaces the btn_default background set above, so the
            // row shows the white color resource.
            setBackgroundResource(de.zalderen.mobile.R.color.white);
            // The listener is already attached here, but repaint detaches it while setting the
            // state, so building the row sends no command.
            repaint();
        }

        private void repaint() {
            // The image is looked up again from the enclosing TIMER on every repaint.
            imageView.setImageBitmap(ZustandVisualisierung.getZustandsBild(TIMER.this));

            // Without a name, the label falls back to the numeric id, for example "12".
            if (TimerName != null) {
                textView.setText(TimerName);
            } else {
                textView.setText(String.valueOf(TimerID));
            }
            textView.setTextColor(getResources().getColor(R.color.black));


            // The listener is detached while the state is set, so a repaint sends no command.
            TimerSwitch.setOnCheckedChangeListener(null);
            TimerSwitch.setChecked(TimerStatus);
            TimerSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }
}
