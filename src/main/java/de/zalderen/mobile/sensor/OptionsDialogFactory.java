/*
 * Builds the AlertDialogs that show or control one sensor: a plain info dialog, and a control
 * dialog whose content depends on whether the function is a heating or a universal one and on the
 * sensor's typ. Each control dialog is created empty and filled afterwards, so every button
 * listener can capture it and dismiss it. Controls reach the device by sending '#'-separated
 * command strings through BoSe.dataTransfer. In the heating dialog the dial, the number field and
 * the fan toggles all feed one Send button, and the picked fan stage travels through the static
 * fanstage field, which each heating dialog resets when it is built.
 */
package de.zalderen.mobile.sensor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sdsmdg.harjot.crollerTest.Croller;
import com.sdsmdg.harjot.crollerTest.Croller.onProgressChangedListener;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.R;
import de.zalderen.mobile.funktion.FUNKTIONEN;

/**
 * Used only through its static methods, and no instance state is kept; the only shared state is
 * the static fanstage field.
 */
public class OptionsDialogFactory extends AppCompatActivity {


    /**
     * Shared by every dialog this class builds; 100 means no fan button was pressed, so Send skips
     * the fan command. Each heating dialog resets it when it is built.
     */
    private static int fanstage = 100;

    /* Plain info dialog showing the sensor's short info */
    public static AlertDialog getDialog(@NonNull final SENSOR sensor, @NonNull final Context context) {
        // The short info text is the content of the single row added to the vertical layout, while
        // the detail info becomes the dialog title.
        LinearLayout linl = new LinearLayout(context);
        linl.setOrientation(android.widget.LinearLayout.VERTICAL);
        linl.setPadding(0, 0, 0, 20);
        LinearLayout row_one = new LinearLayout(context);
        LinearLayout row_two = new LinearLayout(context);
        LinearLayout row_three = new LinearLayout(context);
        TextView sensor_text = new TextView(context);
        sensor_text.setText(sensor.getKurzinfo());
        row_one.addView(sensor_text);
        linl.addView(row_one);

        // LayOut Parameter Für das untere Layout
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1200);
        // Wrap-content width with a fixed height of 1200 px, centered; these params are applied to
        // the outer layout just below.
        param.gravity = Gravity.CENTER;
        param.weight = 1.0f;
        // Create the Layout and set the parameters
        linl.setBackgroundResource(R.drawable.front);
        linl.setLayoutParams(param);
        return new AlertDialog.Builder(context)
                .setTitle(sensor.getDetailinfo())
                .setView(linl)
                .create();
    }

    /**
     * Builds the control dialog for one sensor under the given function; aktValue is the current
     * setpoint and is rounded with %1.0f wherever it is shown or compared, so 72.4 becomes 72.
     * Heating functions get a setpoint field, a dial and a Send button, with fan toggles added for
     * typ 40. Universal typ 51 gets valve buttons and typ 52 a timer pager. Any other combination
     * returns a dialog holding only the title and an empty scroller.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static AlertDialog getDialog(@NonNull final FUNKTIONEN funktion, @NonNull final SENSOR sensor, @NonNull final Context context, final double aktValue) {
        final int typ = sensor.getTyp();
        LinearLayout linl = new LinearLayout(context);
        linl.setBackgroundResource(R.drawable.border_round);
        linl.setOrientation(android.widget.LinearLayout.VERTICAL);
        linl.setPadding(0, 0, 0, 20);
        LinearLayout row_one = new LinearLayout(context);
        LinearLayout row_two = new LinearLayout(context);
        LinearLayout row_three = new LinearLayout(context);
        // the rows scroll where the screen is lower than the dial
        ScrollView scroller = new ScrollView(context);
        // The dialog is created right after this, around the scroller, before any row exists; rows
        // added to linl later still appear inside it, and every listener below can capture dialog
        // to dismiss it.
        scroller.addView(linl);
        // setup the alert builder
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(sensor.getDetailinfo())
                .setView(scroller)
                .create();
        if (ObjectsVectorClass.isHeizungsFunktion(funktion)) {                          /* HEIZUNGSANLAGE ... */
            // Byte 2 of the sensor's raw bytes is the current fan mode, in the same codes 0 to 4
            // that the toggles store and Send passes on.
            final double fanstage_real_value = sensor.getRealBytes()[2];
            // Clears any stage left over from an earlier dialog, so Send sends no fan command
            // unless a toggle is checked in this one.
            setFanstage(100);
            // Only typ 40 gets fan toggles; for other heating types row_two stays empty but is
            // still added to the layout.
            if (typ == 40) {                                                                    /* HEATPUMP*/
                // All five toggles get equal weight 0.5, so they split the spare width of row_two
                // evenly.
                final LinearLayout.LayoutParams fan_auto_param_lp =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fan_auto_param_lp.gravity = Gravity.CENTER;
                fan_auto_param_lp.weight = 0.5f;

                /* Define the toggle buttons */
                final ToggleButton fan_auto_btn = new ToggleButton(context);
                final ToggleButton fan_stage0_btn = new ToggleButton(context);
                final ToggleButton fan_stage1_btn = new ToggleButton(context);
                final ToggleButton fan_stage2_btn = new ToggleButton(context);
                final ToggleButton fan_stage3_btn = new ToggleButton(context);
                // Pre-checks the toggle that matches the current mode. This runs before any
                // listener is attached, so it leaves fanstage at 100. With a value outside 0 to 4,
                // no toggle starts checked and Off, FAN, COOL and Auto are disabled.
                if (fanstage_real_value == 0) {
                    fan_stage0_btn.setChecked(true);                                         /* OFF*/
                    fan_stage0_btn.setBottom(10);
                } else if (fanstage_real_value == 1) {
                    fan_stage1_btn.setChecked(true);                                         /* FAN ONLY*/
                } else if (fanstage_real_value == 2) {
                    fan_stage2_btn.setChecked(true);                                         /* COOL*/
                } else if (fanstage_real_value == 3) {
                    fan_stage3_btn.setChecked(true);                                         /* HEAT*/
                } else if (fanstage_real_value == 4) {
                    fan_auto_btn.setChecked(true);                                           /* AUTO */
                } else {                                                                            /* Undefined*/
                    fan_stage0_btn.setEnabled(false);                                        /* OFF*/
                    fan_stage1_btn.setEnabled(false);                                        /* FAN ONLY*/
                    fan_stage2_btn.setEnabled(false);                                        /* COOL*/
                    fan_auto_btn.setEnabled(false);                                          /* AUTO */
                }
                // Each toggle shows the same text whether checked or not, so only its checked
                // state marks the chosen mode.
                fan_auto_btn.setText("Auto");
                fan_auto_btn.setTextOn("Auto");
                fan_auto_btn.setTextOff("Auto");
                if (android.os.Build.VERSION.SDK_INT > 21) {
                    fan_auto_btn.setButtonTintMode(PorterDuff.Mode.LIGHTEN);                            /* LIGHT */
                    fan_auto_btn.setButtonTintList(ColorStateList.                                      /* Sky Blue*/valueOf(Color.parseColor("#05acff")));
                }
                fan_auto_btn.setLayoutParams(fan_auto_param_lp);
                LinearLayout.LayoutParams fan_stage0_param_lp =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fan_stage0_param_lp.gravity = Gravity.CENTER;
                fan_stage0_param_lp.weight = 0.5f;
                fan_stage0_btn.setText("Off");
                fan_stage0_btn.setTextOn("Off");
                fan_stage0_btn.setTextOff("Off");
                fan_stage0_btn.setLayoutParams(fan_stage0_param_lp);
                LinearLayout.LayoutParams fan_stage1_param_lp =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fan_stage1_param_lp.gravity = Gravity.CENTER;
                fan_stage1_param_lp.weight = 0.5f;
                fan_stage1_btn.setText("FAN");
                fan_stage1_btn.setTextOn("FAN");
                fan_stage1_btn.setTextOff("FAN");
                fan_stage1_btn.setLayoutParams(fan_stage1_param_lp);
                LinearLayout.LayoutParams fan_stage2_param_lp =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fan_stage2_param_lp.gravity = Gravity.CENTER;
                fan_stage2_param_lp.weight = 0.5f;
                fan_stage2_btn.setText("COOL");
                fan_stage2_btn.setTextOn("COOL");
                fan_stage2_btn.setTextOff("COOL");
                fan_stage2_btn.setLayoutParams(fan_stage2_param_lp);
                LinearLayout.LayoutParams fan_stage3_param_lp =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fan_stage3_param_lp.gravity = Gravity.CENTER;
                fan_stage3_param_lp.weight = 0.5f;
                fan_stage3_btn.setText("HEAT");
                fan_stage3_btn.setTextOn("HEAT");
                fan_stage3_btn.setTextOff("HEAT");
                fan_stage3_btn.setLayoutParams(fan_stage3_param_lp);
                // Add all ChangeListeners
                fan_auto_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            setFanstage(4);
                            fan_stage0_btn.setChecked(false);
                            fan_stage1_btn.setChecked(false);
                            fan_stage2_btn.setChecked(false);
                            fan_stage3_btn.setChecked(false);
                        }

                    }
                });
                fan_stage0_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            setFanstage(0);
                            fan_auto_btn.setChecked(false);
                            fan_stage1_btn.setChecked(false);
                            fan_stage2_btn.setChecked(false);
                            fan_stage3_btn.setChecked(false);
                        }
                    }
                });
                fan_stage1_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            setFanstage(1);
                            fan_auto_btn.setChecked(false);
                            fan_stage0_btn.setChecked(false);
                            fan_stage2_btn.setChecked(false);
                            fan_stage3_btn.setChecked(false);
                        }
                    }
                });
                fan_stage2_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            setFanstage(2);
                            fan_auto_btn.setChecked(false);
                            fan_stage0_btn.setChecked(false);
                            fan_stage1_btn.setChecked(false);
                            fan_stage3_btn.setChecked(false);
                        }
                    }
                });
                fan_stage3_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            setFanstage(3);
                            fan_auto_btn.setChecked(false);
                            fan_stage0_btn.setChecked(false);
                            fan_stage1_btn.setChecked(false);
                            fan_stage2_btn.setChecked(false);
                        }
                    }
                });

                // Add Items to the Layout in the LinearLayout
                row_two.addView(fan_auto_btn);
                row_two.addView(fan_stage0_btn);
                row_two.addView(fan_stage1_btn);
                row_two.addView(fan_stage2_btn);
                row_two.addView(fan_stage3_btn);
            }


            /// Temperatur ////
            RelativeLayout.LayoutParams reltempparam =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            reltempparam.leftMargin = 6;
            reltempparam.rightMargin = 6;
            final TextView tempscaling_text = new TextView(context);
            // Typ 36 shows the allowed range in percent and every other heating type in degrees; a
            // min of 15 and a max of 30 give the SetPoint label followed by (15° - 30°):.
            if (typ == 36) {                                                          /* percent */
                tempscaling_text.setText(String.format("%s (%d%% - %d%%):", context.getText(R.string.SetPoint), sensor.getMinSetPointScaling(), sensor.getMaxSetPointScaling()));
            } else {                                                                  /* degrees */
                tempscaling_text.setText(String.format("%s (%d\u00B0 - %d\u00B0):", context.getText(R.string.SetPoint), sensor.getMinSetPointScaling(), sensor.getMaxSetPointScaling()));
            }

            tempscaling_text.setTextColor(Color.WHITE);
            tempscaling_text.setLayoutParams(reltempparam);
            RelativeLayout.LayoutParams edittextparam =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            edittextparam.leftMargin = 6;
            edittextparam.rightMargin = 6;

            final EditText edittext = new EditText(context);
            // Restricts the field to digits; it starts with the rounded aktValue, which Send later
            // compares against.
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
            edittext.setText(String.format("%1.0f", aktValue));

            edittext.setLayoutParams(edittextparam);                                                       /* Text green if value is between min and max, otherwise red */
            // Recolors the field on every edit. Text that parses as an int within the sensor's min
            // and max turns green. Empty, non-numeric or out-of-range text turns red. It reads the
            // field itself rather than the s argument.
            edittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String number = edittext.getText().toString();
                    Integer num = null;
                    try {
                        num = Integer.parseInt(number);
                    } catch (NumberFormatException e) {
                    }
                    if (num != null && num >= sensor.getMinSetPointScaling() && num <= sensor.getMaxSetPointScaling()) {
                        edittext.setTextColor(Color.parseColor("#008000"));
                    } else {
                        edittext.setTextColor(Color.RED);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }
            });



            LinearLayout.LayoutParams btnsndparam =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnsndparam.gravity = Gravity.RIGHT;
            btnsndparam.weight = 1.0f;
            Button send = new Button(context);
            send.setText("Send");
            send.setLayoutParams(btnsndparam);
            // Send first sends 'SHF#sensorid#bapid#stage' when a toggle picked a stage different
            // from the device's current byte. It then checks the field: a value within min and max
            // is sent as 'SH#sensorid#bapid#value' only if it differs from the rounded aktValue,
            // and the dialog closes. An invalid or out-of-range value keeps the dialog open,
            // though any fan command has already gone out by then.
            OnClickListener senden_listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or non-numeric field leaves num null, which skips the setpoint send
                    // below and keeps the dialog open.
                    String number = edittext.getText().toString();
                    Integer num = null;
                    try {
                        num = Integer.parseInt(number);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    Log.i("Fanstage ", String.valueOf(getFanstage()));

                    // Check if the fanstage has been changed
                    if (fanstage_real_value != getFanstage() && getFanstage() != 100) {
                        // A stage of 100 means no toggle was checked in this dialog, so no fan
                        // command is built.
                        BoSe.dataTransfer.sendCommand("SHF#" + sensor.getSensorid() + "#" + sensor.getBapid() + "#" + getFanstage());
                    }
                    /* Check if the the EditText is filled and value is between min&max*/
                    if (num != null && num >= sensor.getMinSetPointScaling() && num <= sensor.getMaxSetPointScaling()) {
                        /* Send the value*/
                        if (num != Integer.parseInt(String.format("%1.0f", aktValue))) {   /* send value if it differs from the one shown*/
                            // Example: with aktValue 72.4 and 74 entered, 74 differs from 72 and
                            // 'SH#…#74' is sent; entering 72 sends nothing but still closes the
                            // dialog.
                            BoSe.dataTransfer.sendCommand("SH#" + sensor.getSensorid() + "#" + sensor.getBapid() + "#" + num);
                        }
                        dialog.dismiss();
                    } else {
                        // Leaves the dialog open so the value can be corrected and Send pressed
                        // again.
                        return;
                    }

                }
            };
            send.setOnClickListener(senden_listener);



        /* Buttom Layout Zum steuernd er Temperatur mittels Croller */
            LinearLayout.LayoutParams croller_param =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1200);
            croller_param.gravity = Gravity.CENTER;
            croller_param.weight = 1.0f;
            // The dial works in steps offset by 31: its progress is the rounded aktValue minus 31,
            // and every value it displays is progress plus 31. Example: aktValue 72 sets progress
            // 41, and moving the dial to 43 shows 74.
            final Croller croller = new Croller(context);
            // With a max of 73, the highest progress, 73, is shown as 104.
            croller.setMax(73);
            croller.setIsContinuous(false);
            croller.setLabelColor(Color.WHITE);
            croller.setLabel(String.format("%1.0f", aktValue) + " \u00B0F");
            croller.setProgress((Integer.parseInt(String.format("%1.0f", aktValue))) - 31);
            croller.setBackCircleColor(Color.LTGRAY);
            croller.setMainCircleColor(Color.GRAY);
            // Screens of medium density or lower get a thinner stroke, a narrower indicator and a
            // smaller label; the layout step further down shrinks the dial there again.
            if (BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM) {
                croller.setProgressPrimaryStrokeWidth(5);
                croller.setIndicatorWidth(8);
                croller.setLabelSize(50);
            } else {
                croller.setProgressPrimaryStrokeWidth(15);
                croller.setIndicatorWidth(20);
                croller.setLabelSize(100);
            }

            croller.setProgressPrimaryColor(Color.parseColor("#FFA500"));
            croller.setProgressSecondaryColor(Color.parseColor("#EEEEEE"));
            croller.setLayoutParams(croller_param);
            // Each dial move writes the shown value back into the field. That setText fires the
            // field's watcher, which colors the text green or red; the color set after it here
            // then replaces that, so while the dial is used the field follows the dial's band.
            croller.setOnProgressChangedListener(new onProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress) {
                    croller.setLabel(String.valueOf(progress + 31) + " \u00B0F");
                    edittext.setText(String.valueOf(progress + 31));
                    int aktvalue = progress + 31;

                    // Color bands by displayed value: 75 and up red-orange, 65 to 74 green, below
                    // 65 blue. Example: progress 40 gives 71, which falls in the green band.
                    if (aktvalue >= 75) {
                        croller.setIndicatorColor(Color.parseColor("#ff2f0a"));                          // Color which will represent the Pointer
                        croller.setProgressPrimaryColor(Color.parseColor("#ff2f0a"));                    // Circle 1 color
                        croller.setLabelColor(Color.parseColor("#ff2f0a"));                              // Label Textcolor
                        edittext.setTextColor(Color.parseColor("#ff2f0a"));                              // EditText TextColor
                    } else if (aktvalue >= 65) {
                        int red = Color.argb(29, 207, 0, 1);
                        croller.setIndicatorColor(Color.parseColor("#13e099"));
                        croller.setProgressPrimaryColor(Color.parseColor("#13e099"));
                        croller.setLabelColor(Color.parseColor("#13e099"));
                        edittext.setTextColor(Color.parseColor("#13e099"));
                    } else {
                        croller.setIndicatorColor(Color.parseColor("#05acff"));
                        croller.setProgressPrimaryColor(Color.parseColor("#05acff"));
                        croller.setLabelColor(Color.parseColor("#05acff"));
                        edittext.setTextColor(Color.parseColor("#05acff"));
                    }
                }
            });
            row_three.addView(croller);
            row_one.addView(tempscaling_text);
            row_one.addView(edittext);
            row_one.addView(send);

            // Both branches stack the rows in the same order: fan toggles, dial, then the range
            // text, the field and Send. On medium density or lower, the dial row is fixed at 600
            // by 600 px, and the stroke width of 10 set here replaces the 5 set earlier.
            if (BoSe.screenDensity <= DisplayMetrics.DENSITY_MEDIUM) {
                linl.addView(row_two);
                linl.addView(row_three);
                linl.addView(row_one);
                croller.setProgressPrimaryStrokeWidth(10);
                final LinearLayout.LayoutParams row_three_param =
                        new LinearLayout.LayoutParams(600, 600);
                row_three.setLayoutParams(row_three_param);

            } else {
                linl.addView(row_two);
                linl.addView(row_three);
                linl.addView(row_one);
            }
        } else if (ObjectsVectorClass.isUniversalFunktion(funktion)) {      /* UNIVERSALANLAGE */
            switch (typ) {
                // Valve control: a status line with a Close button, and down and up arrow buttons
                // that send close or open commands.
                case 51:                                                                       /* Ventiler Steuerung */
                    RelativeLayout.LayoutParams reltempparam =
                            new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    reltempparam.leftMargin = 7;
                    reltempparam.rightMargin = 7;
                    final TextView aktuellevalve = new TextView(context);
                    // Status byte 15 shows Valveopen, 14 shows Valveendclose, and any other value
                    // falls back to Valveendopen.
                    int valvestate = R.string.Valveendopen;
                    if (sensor.getAktuell_byteX() == 15) {
                        valvestate = R.string.Valveopen;
                    } else if (sensor.getAktuell_byteX() == 14) {
                        valvestate = R.string.Valveendclose;
                    }
                    aktuellevalve.setText(String.format("%s (%s):", context.getString(R.string.Valveaktuell), context.getString(valvestate)));
                    aktuellevalve.setTextColor(Color.WHITE);
                    aktuellevalve.setLayoutParams(reltempparam);
                    LinearLayout.LayoutParams btnclseparam =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    btnclseparam.gravity = Gravity.RIGHT;
                    btnclseparam.weight = 1.0f;
                    // Close only dismisses the dialog; it sends nothing.
                    Button close = new Button(context);
                    close.setText(context.getText(R.string.Close));
                    close.setLayoutParams(btnclseparam);
                    OnClickListener close_listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    };
                    close.setOnClickListener(close_listener);

                    LinearLayout.LayoutParams btnUpParam =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    btnUpParam.gravity = Gravity.CENTER;
                    btnUpParam.weight = 1.0f;

                    ImageButton open = new ImageButton(context);
                    open.setScaleType(ImageView.ScaleType.CENTER);
                    open.setImageResource(R.drawable.uparrow);
                    open.setLayoutParams(btnUpParam);
                    OnClickListener open_listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The open command 'F#funktionsid#typ#bapid#1' is skipped when the
                            // status byte is 13; the dialog closes either way.
                            if (sensor.getAktuell_byteX() != 13) { // NotCurrentlyOpen
                                BoSe.dataTransfer.sendCommand("F#" + funktion.getFunktionsid() + "#" + funktion.getTyp() + "#" + sensor.getBapid() + "#1");
                            }
                            dialog.dismiss();
                        }
                    };
                    open.setOnClickListener(open_listener);

                    LinearLayout.LayoutParams btnclseparam2 =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    btnclseparam2.gravity = Gravity.CENTER;
                    btnclseparam2.weight = 1.0f;

                    ImageButton close2 = new ImageButton(context);
                    close2.setScaleType(ImageView.ScaleType.CENTER);
                    close2.setImageResource(R.drawable.downarrow);
                    close2.setLayoutParams(btnclseparam2);
                    OnClickListener close_listener2 = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same command ending in #0 is skipped when the status byte is 14;
                            // the dialog closes either way.
                            if (sensor.getAktuell_byteX() != 14) { // NotCurrentlyClosed
                                BoSe.dataTransfer.sendCommand("F#" + funktion.getFunktionsid() + "#" + funktion.getTyp() + "#" + sensor.getBapid() + "#0");
                            }
                            dialog.dismiss();
                        }
                    };
                    close2.setOnClickListener(close_listener2);
                    row_one.addView(aktuellevalve);
                    row_one.addView(close);
                    row_two.addView(close2);
                    // The down arrow is added first, so it sits left of the up arrow in the
                    // horizontal row.
                    row_two.addView(open);

                    linl.addView(row_one);
                    linl.addView(row_two);
                    break;
                case 52:                                                                                /* SCHALTUHR */
                    // Replaces the scroller with a horizontal pager of 14 pages. Each page is a
                    // SchaltuhrViewController given the sensor, the dialog, the function and its
                    // index from 0 to 13.
                    dialog.setTitle(context.getString(R.string.schaltuhr_ui_titel));
                    final HorizontalPager interMapPager = new HorizontalPager(context);
                    interMapPager.setBackgroundColor(Color.TRANSPARENT);
                    for (int i = 0; i < 14; i++) {
                        interMapPager.addView(new SchaltuhrViewController(context, sensor, dialog, funktion, i));
                    }
                    dialog.setView(interMapPager);
                    break;
                // Other universal types keep the title and the empty scroller.
                default:

                    break;
            }

        }

        // Returned created but not yet shown; create() does not display it.
        return dialog;

    }

    /**
     * Written only by the reset at dialog build time and by the checked fan toggles.
     */
    private static void setFanstage(int stufe) {
        fanstage = stufe;


    }

    /**
     * Read by Send, both for the log line and for deciding whether to send a fan command.
     */
    private static int getFanstage() {
        return fanstage;
    }

}
