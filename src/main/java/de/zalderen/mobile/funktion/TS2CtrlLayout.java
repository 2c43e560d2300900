/*
 * Builds and shows the control dialog for one TS2_function and turns the user's edits into text
 * commands. GenerateLayout2 inflates the layout and fills it from the function's current values.
 * It wires a SeekArc for the set point, four mode buttons, three spinners and a send button. Mode
 * buttons send their command at once. The set point, fan stage, room status and layout are sent
 * only on a send-button click, and only when they differ from the stored value. Both
 * SendTS2Command overloads build the same '#'-separated string, pass it to BoSe.sendCommand, and
 * report any exception as false.
 */
package de.zalderen.mobile.funktion;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.R;
import de.zalderen.mobile.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views of one dialog; each row opens its own instance, so these fields are never shared
 * between dialogs.
 */
public class TS2CtrlLayout {
    private AlertDialog alertDialogAndroid;
    private AlertDialog.Builder alertDialogBuilderUserInput;
    private SeekArc mSeekArc;

    private SeekBar mProgressWidth;
    private SeekBar mArcWidth;
    private SeekBar mStartAngle;
    private SeekBar mSweepAngle;
    private SeekBar mRotation;
    private TextView SeekbarProgressText;
    /**
     * Positions last picked in each spinner, read by getDropDownView to colour that row; -1
     * matches no row until the first selection callback.
     */
    private int fanStageIndex = -1;
    private int RoomStatusIndex =-1;
    private int LayoutIndex =-1;
    /**
     * Returns the AlertDialog already shown. The context argument is used for the spinner adapters
     * and colours, while view supplies the inflater and the dialog builder's context.
     */
    public AlertDialog GenerateLayout2(final Context context, final TS2_function ts2, final View view) {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(view.getContext());
        View dialogView = layoutInflaterAndroid.inflate(R.layout.ts2_ctrl, null);

        TextView ts2text = (TextView) dialogView.findViewById(R.id.ts2title);
        // A getInfo2 failure leaves the title as "N/A" instead of aborting the dialog.
        try {
            ts2text.setText(ts2.getInfo2());
        } catch (Exception e){
            ts2text.setText("N/A");
        }

        // Any failure while setting up the arc is printed and skipped, so the buttons and spinners
        // below are still wired.
        try {

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            param.gravity = Gravity.CENTER;

            param.weight = 1.0f;

           // The stored set point is a long, truncated to int here for the arc arithmetic.
           final int set =(int) ts2.getSetPoint();
            mSeekArc = (SeekArc) dialogView.findViewById(R.id.seekArc);
            SeekbarProgressText=(TextView) dialogView.findViewById(R.id.seekArcProgress);
            mSeekArc.setPadding(30,30,30,30);
            // Rotating 180 degrees and sweeping 300 from a 30 degree start leaves a 60 degree gap
            // in the arc.
            mSeekArc.setRotation(180);
            mSeekArc.setStartAngle(30);
            mSeekArc.setSweepAngle(300);
            mSeekArc.setTouchInSide(true);
            // Arc progress is the set point offset by 31 degrees
            mSeekArc.setProgress(set-31);
            mSeekArc.setProgressWidth(30);
            SeekbarProgressText.setText(String.valueOf(ts2.getSetPoint()) + "°");
            // Colour bands for the initial value: 75 and above, 65 to 74, and everything below 65.
            // A stored 72 gives progress 41 and the second colour.
            if ( set >= 75){
                mSeekArc.setProgressColor(Color.parseColor("#ff2f0a"));
                mSeekArc.setArcColor(Color.parseColor("#ff2f0a"));
                SeekbarProgressText.setTextColor(Color.parseColor("#ff2f0a"));
            }else if ( set >= 65){
                Color.argb(29, 207, 0, 1);
                mSeekArc.setProgressColor(Color.parseColor("#13e099"));
                mSeekArc.setArcColor(Color.parseColor("#13e099"));
                SeekbarProgressText.setTextColor(Color.parseColor("#13e099"));
            }else{
                mSeekArc.setProgressColor(Color.parseColor("#05acff"));
                mSeekArc.setArcColor(Color.parseColor("#05acff"));
                SeekbarProgressText.setTextColor(Color.parseColor("#05acff"));
            }
            mSeekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
                @Override
                public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                    try {
                        // Maps progress back to degrees, e.g. progress 44 is 75.
                        int setPoint =  seekArc.getProgress() + 31;
                        seekArc.setEnabled(true);

                        // Only 61 to 84 update the label and colour while dragging. Values of 60
                        // or less, or 85 or more, leave the last text shown until
                        // onStopTrackingTouch clamps them.
                        if( setPoint >= 75 && setPoint < 85){
                            SeekbarProgressText.setText(String.valueOf(seekArc.getProgress()+31) + "°");
                            seekArc.setProgressColor(Color.parseColor("#ff2f0a"));
                            seekArc.setArcColor(Color.parseColor("#ff2f0a"));
                            SeekbarProgressText.setTextColor(Color.parseColor("#ff2f0a"));
                        }else if(setPoint >= 65 && setPoint < 75){
                            SeekbarProgressText.setText(String.valueOf(seekArc.getProgress()+31) + "°");
                            Color.argb(29, 207, 0, 1);
                            seekArc.setProgressColor(Color.parseColor("#13e099"));
                            seekArc.setArcColor(Color.parseColor("#13e099"));
                            SeekbarProgressText.setTextColor(Color.parseColor("#13e099"));
                        }else if(setPoint > 60 && setPoint < 65){
                            SeekbarProgressText.setText(String.valueOf(seekArc.getProgress()+31) + "°");
                            seekArc.setProgressColor(Color.parseColor("#05acff"));
                            seekArc.setArcColor(Color.parseColor("#05acff"));
                            SeekbarProgressText.setTextColor(Color.parseColor("#05acff"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekArc seekArc) {}

                @Override
                public void onStopTrackingTouch(SeekArc seekArc) {
                    // On release the arc is clamped to 60..85. At 85 or more it goes back to
                    // progress 54, since 54 + 31 = 85. At 60 or less it goes to progress 29, since
                    // 29 + 31 = 60.
                    int setPoint =  seekArc.getProgress() + 31;
                    if (setPoint >= 85){
                        try {
                            SeekbarProgressText.setText(String.valueOf(85) + "°");
                            seekArc.setProgress(54);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(setPoint <= 60){
                        try {
                            SeekbarProgressText.setText(String.valueOf(60) + "°");
                            seekArc.setProgress(29);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }






            // These lookups sit outside the try above, so a missing view here propagates out of
            // GenerateLayout2.
            final ImageButton AutoBtn = (ImageButton) dialogView.findViewById(R.id.AutoBtn);
            final ImageButton OffBtn = (ImageButton) dialogView.findViewById(R.id.offbtn);
            final ImageButton HeatingBtn = (ImageButton) dialogView.findViewById(R.id.heatingbtn);
            final ImageButton CoolingBtn = (ImageButton) dialogView.findViewById(R.id.coolingbtn);

            // Mode 0 is auto, 1 heating, 2 cooling and 3 off. Any other value leaves every button
            // with its layout drawable, and only the active one is switched to its "on" image.
            int mode = ts2.getMode();
            if (mode == 0) {
                AutoBtn.setImageResource(R.drawable.auto_on);


            } else if (mode == 1) {
                HeatingBtn.setImageResource(R.drawable.heat_on);

            } else if (mode == 2) {
                CoolingBtn.setImageResource(R.drawable.cool_on);

            } else if (mode == 3) {
                OffBtn.setImageResource(R.drawable.off_on);

            }

            // Each mode button shows itself as on and the other three as off, then sends its mode
            // number with command code 8 at once, without waiting for the send button.
            AutoBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AutoBtn.setImageResource(R.drawable.auto_on);
                    OffBtn.setImageResource(R.drawable.off_off);
                    HeatingBtn.setImageResource(R.drawable.heat_off);
                    CoolingBtn.setImageResource(R.drawable.cool_off);
                    SendTS2Command(ts2,0,8);

                }
            });

            HeatingBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AutoBtn.setImageResource(R.drawable.auto_off);
                    OffBtn.setImageResource(R.drawable.off_off);
                    HeatingBtn.setImageResource(R.drawable.heat_on);
                    CoolingBtn.setImageResource(R.drawable.cool_off);
                    SendTS2Command(ts2,1,8);

                }
            });
            CoolingBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AutoBtn.setImageResource(R.drawable.auto_off);
                    OffBtn.setImageResource(R.drawable.off_off);
                    HeatingBtn.setImageResource(R.drawable.heat_off);
                    CoolingBtn.setImageResource(R.drawable.cool_on);
                    SendTS2Command(ts2,2,8);

                }
            });
            OffBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AutoBtn.setImageResource(R.drawable.auto_off);
                    OffBtn.setImageResource(R.drawable.off_on);
                    HeatingBtn.setImageResource(R.drawable.heat_off);
                    CoolingBtn.setImageResource(R.drawable.cool_off);
                    SendTS2Command(ts2,3,8);

                }
            });

//Fan stage

            final Spinner FanStageSpinner = (Spinner) dialogView.findViewById(R.id.fanSpinner);
             // Spinner position is the fan stage value itself: position 0 "Off" is stage 0, and so
             // on up to 7. Reordering this list changes the values sent with command code 2.
             List<String> fanStageList=new ArrayList<>();
            fanStageList.add("Off");
            fanStageList.add("Auto");
            fanStageList.add("Fan1");
            fanStageList.add("Fan2");
            fanStageList.add("Fan3");
            fanStageList.add("Fan auto1");
            fanStageList.add("Fan auto2");
            fanStageList.add("Fan auto3");

        ArrayAdapter<String> fanStageAdapter= new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                fanStageList){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The closed spinner always shows its text in color_7, whichever item is chosen.
                view.setTextColor(context.getResources().getColor(R.color.color_7));
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
                    // Set the text color of drop down items
                tv.setTextColor(context.getResources().getColor(R.color.black));
                    // If this item is selected item
                if (position == fanStageIndex) {
                    // Set spinner selected popup item's text color
                    tv.setTextColor(context.getResources().getColor(R.color.color_7));
                }

                return tv;

            }
        };
            fanStageAdapter.setDropDownViewResource(R.layout.spinner_text);
            FanStageSpinner.setAdapter(fanStageAdapter);
            // The stored fan stage is used directly as the list position.
            FanStageSpinner.setSelection(ts2.getFanStage());
        FanStageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Recorded only for highlighting; the send button reads the spinner's own selected
                // position.
                fanStageIndex= position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
            //RoomStatus

            final Spinner RoomStatusSpinner = (Spinner) dialogView.findViewById(R.id.roomstatusSpinner);
            // As with fan stages, the position is the room status value sent with command code 3,
            // e.g. "ECO" is 5.
            List<String> roomStatusList=new ArrayList<>();
            roomStatusList.add("normal operation");
            roomStatusList.add("Window open");
            roomStatusList.add("Door open");
            roomStatusList.add("Patio Door open");
            roomStatusList.add("Unoccupied");
            roomStatusList.add("ECO");
            roomStatusList.add("VIP");

        ArrayAdapter<String> roomStatusAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item,
                roomStatusList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(context.getResources().getColor(R.color.color_7));
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
                // Set the text color of drop down items
                tv.setTextColor(context.getResources().getColor(R.color.black));
                // If this item is selected item
                if (position == RoomStatusIndex) {
                    // Set spinner selected popup item's text color
                    tv.setTextColor(context.getResources().getColor(R.color.color_7));
                }

                return tv;

            }
        };
            // Unlike the fan spinner, this one uses the platform dropdown row layout.
            roomStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            RoomStatusSpinner.setAdapter(roomStatusAdapter);
            RoomStatusSpinner.setSelection(ts2.getRoomStatus());
            RoomStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    RoomStatusIndex= position;

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            ///wallPaper Change
            final Spinner WallpaperSpinner = (Spinner) dialogView.findViewById(R.id.wallaperSpinner);
            // Position 0..3 is the layout number sent with command code 4.
            List<String> wallpaperList=new ArrayList<>();
            wallpaperList.add("Layout1");
            wallpaperList.add("Layout2");
            wallpaperList.add("Layout3");
            wallpaperList.add("Layout4");

            ArrayAdapter<String> wallpaperAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item,
                    wallpaperList){
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setTextColor(context.getResources().getColor(R.color.color_7));
                    return view;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
                    // Set the text color of drop down items
                    tv.setTextColor(context.getResources().getColor(R.color.black));
                    // If this item is selected item
                    if (position == LayoutIndex) {
                        // Set spinner selected popup item's text color
                        tv.setTextColor(context.getResources().getColor(R.color.color_7));
                    }

                    return tv;

                }
            };
            wallpaperAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            WallpaperSpinner.setAdapter(wallpaperAdapter);
            WallpaperSpinner.setSelection(ts2.getWallpaper());
            WallpaperSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    LayoutIndex= position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });


            ///SEND BUTTON

            final ImageButton SendBtn = (ImageButton) dialogView.findViewById(R.id.sendbtn);

            // Swaps the send image on press and release. Returning false lets the event continue,
            // so the click listener below still fires.
            SendBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int eve = event.getAction();
                    if (eve == MotionEvent.ACTION_DOWN) {
                        SendBtn.setImageResource(R.drawable.send1);
                    } else if (eve == MotionEvent.ACTION_UP) {
                        SendBtn.setImageResource(R.drawable.send2);
                    }

                    return false;
                }
            });
           SendBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads degrees from the arc rather than from the label; e.g. progress 41
                    // gives 72. The comparison is with the stored set point in the same degree
                    // units, but the value sent is the result of Tools.convertFahrenheitToCelsius.
                    int setPoint = mSeekArc.getProgress() + 31;
                    if (ts2.getSetPoint() != setPoint) {
                        // The overload chosen depends on the converter's return type; a double is
                        // concatenated with a decimal point, e.g. "22.0".
                        SendTS2Command(ts2, Tools.convertFahrenheitToCelsius(setPoint), 1);
                    }
                    // Each of the four settings is compared with the stored value, so one click
                    // may send from zero to four commands, in the order set point, fan stage, room
                    // status, layout.
                    int FanStageselectedIndex = FanStageSpinner.getSelectedItemPosition();
                    if (FanStageselectedIndex != ts2.getFanStage()) {

                        SendTS2Command(ts2, FanStageselectedIndex, 2);
                    }
                    int RoomStatusSelectedIndex = RoomStatusSpinner.getSelectedItemPosition();
                    if (RoomStatusSelectedIndex != ts2.getRoomStatus()) {
                        SendTS2Command(ts2, RoomStatusSelectedIndex, 3);
                    }
                    int LayoutSelectedIndex = WallpaperSpinner.getSelectedItemPosition();
                    if (LayoutSelectedIndex != ts2.getWallpaper()) {
                        SendTS2Command(ts2, LayoutSelectedIndex, 4);
                    }

                }
            });

            alertDialogBuilderUserInput = new AlertDialog.Builder(view.getContext());
            alertDialogBuilderUserInput.setView(dialogView);
        // The dialog is created and shown here, so callers receive an already visible dialog.
        alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.setIcon(R.drawable.icon);
        alertDialogAndroid.show();

        return alertDialogAndroid;
    }

    /**
     * Builds "F#functionID#typ#cmd#bapID#level#false#false", e.g. function 5, typ 3, cmd 2, bap
     * 100, level 4 gives "F#5#3#2#100#4#false#false". Returns false on any exception from the
     * send, never throwing.
     */
    public boolean SendTS2Command(TS2_function mFuntion, double level, int cmd) {
        try {
            BoSe.sendCommand("F#" + mFuntion.getFunctionID() + "#" + mFuntion.getTyp() + "#" + cmd + "#" + mFuntion.getBapID()  + "#" + level + "#" + false+ "#" + false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Same format as the double overload, but the level prints without a decimal part. Used for
     * mode, fan, room status and layout values.
     */
    public boolean SendTS2Command(TS2_function mFuntion, int level, int cmd) {
        try {
            BoSe.sendCommand("F#" + mFuntion.getFunctionID() + "#" + mFuntion.getTyp() + "#" + cmd + "#" + mFuntion.getBapID()  + "#" + level + "#" + false+ "#" + false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }




}
