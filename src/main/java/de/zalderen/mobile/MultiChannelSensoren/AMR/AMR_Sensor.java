/*
 * Abstract base for AMR sensors that shows a sensor as a row view, once for a list and once for a
 * camera view, and keeps a primary/secondary ratio in its configuration bytes. getItem and
 * getItemKamera each create a SensorItem and a Handler bound to it. repaintObject posts an empty
 * message to each existing handler, so repaint runs on the thread that created that handler. The
 * configuration is two ints, ratioLeft then ratioRight: getKonf writes them and setKonf reads
 * them. repaint scales the selected channel's first value and the sensor's first value by
 * ratioLeft/ratioRight and replaces them with dashes as the signal gets worse.
 */
package de.zalderen.mobile.MultiChannelSensoren.AMR;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.MultiChannelSensoren.Channel;
import de.zalderen.mobile.MultiChannelSensoren.MultiChannelSensor;
import de.zalderen.mobile.R;
import de.zalderen.mobile.ZustandVisualisierung;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Auswahl der AMR Sensortypen und entsprechende Ansicht für Kamera
 */
public abstract class AMR_Sensor extends MultiChannelSensor {

    /**
     * Only the latest view of each kind is kept; another getItem or getItemKamera call replaces
     * the previous view and its handler.
     */
    private SensorItem item = null;
    private SensorItem itemKamera = null;

    private Handler handler;
    private Handler handlerKamera;


    //Übersetzungsverhältnis
    protected int ratioLeft  = 5; //Primäre
    /**
     * With both defaults at 5 the ratio is 1.0, so values show unscaled until a configuration sets
     * other numbers.
     */
    protected int ratioRight = 5; //Sekundäre


    public AMR_Sensor() {

    }

    @Override
    public View getItem(Activity context) {

        item = new SensorItem(context);
        // A Handler built without arguments attaches to the calling thread's Looper, so getItem
        // has to run on a thread with a Looper, normally the UI thread that owns the view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                item.repaint();
            }
        };

        return item;
    }

    @Override
    public View getItemKamera(Activity context) {

        itemKamera = new SensorItem(context);
        handlerKamera = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                itemKamera.repaint();
            }
        };

        return itemKamera;
    }

    @Override
    public void repaintObject() {

        // A handler is null until its view has been requested, so repaints before that are skipped
        // for that view.
        if (handler != null)
            handler.sendEmptyMessage(0);

        if (handlerKamera != null)
            handlerKamera.sendEmptyMessage(0);
    }


    @Override
    public void setKonf(byte[] m) {
        // The base class keeps the raw bytes, and then the two ratios are decoded from them.
        super.setKonf(m);
        recodeConfiguration(m);
    }

    @Override
    public byte[] getKonf() {
        // Rebuilt from the current ratios on every call, replacing whatever setKonf stored. If
        // encoding fails, an empty array is returned instead of null.
        konf=recodeConfiguration();
        if(konf==null)
            konf=new byte[0];
        return konf;
    }

    /*
     * Schreibt das Übersetzungsverhältnis als Konfiguration.
     */
    private byte[] recodeConfiguration() {
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        DataOutputStream dos=new DataOutputStream(bos);
        try {

            dos.writeInt(ratioLeft);
            dos.writeInt(ratioRight);

            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                dos.close();
            } catch (IOException e) {
            }

            try {
                bos.close();
            } catch (IOException e) {
            }
        }
    }

    /*
     * Liest das Übersetzungsverhältnis aus der Konfiguration
     */
    private void recodeConfiguration(byte[] m) {
        if(m==null)
            return;
        DataInputStream dis=
                new DataInputStream(new ByteArrayInputStream(m));
        try {

            ratioLeft = dis.readInt();
            ratioRight = dis.readInt();
        } catch (Exception e) {

        } finally {
            try {
                dis.close();
            } catch (IOException e1) {
            }
        }
    }



    /**
     * View Item
     */
    private class SensorItem extends RelativeLayout {

        private ImageView imageView = new ImageView(getContext());
        private TextView textView;      //Beschreibung des Sensors
        private TextView textViewDollar; //"$" zwischen den Werten und Beschreibungen
        private TextView textView1;
        private TextView textView2;


        public SensorItem(Context context) {

            super(context);

            // These fixed ids let the RelativeLayout rules below refer to sibling views, so they
            // must stay distinct within this layout.
            imageView.setId(10);

            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setId(20);
            textView.setTextColor(BoSe.textColor);

            textViewDollar = new TextView(getContext());
            textViewDollar.setGravity(Gravity.CENTER_VERTICAL);
            textViewDollar.setId(30);
            textViewDollar.setText("$");

            textView1 = new TextView(getContext());
            textView1.setGravity(Gravity.CENTER_VERTICAL);
            textView1.setId(40);
            textView1.setMinWidth(50);
            textView1.setTextColor(BoSe.textColor);

            textView2 = new TextView(getContext());
            textView2.setGravity(Gravity.CENTER_VERTICAL);
            textView2.setId(50);
            textView2.setMinWidth(50);
            textView2.setTextColor(BoSe.textColor);

            // The description sits to the right of the image and is vertically centered.
            RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams0.setMargins(5, 0, 5, 0);
            layoutParams0.addRule(RelativeLayout.LEFT_OF, textViewDollar.getId());
            layoutParams0.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            layoutParams0.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            RelativeLayout.LayoutParams nullLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nullLayoutParams.setMargins(5, 0, 5, 0);
            nullLayoutParams.addRule(RelativeLayout.LEFT_OF, textView1.getId());
            nullLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            // The second value is right-aligned directly below the first one.
            RelativeLayout.LayoutParams rightbLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rightbLayoutParams.addRule(RelativeLayout.BELOW, textView1.getId());


            addView(imageView);
            addView(textView, layoutParams0);
            addView(textView1, rightLayoutParams);
            addView(textView2, rightbLayoutParams);

            setBackgroundResource(R.color.white);

            repaint();
        }

        private void repaint() {

            imageView.setImageBitmap(ZustandVisualisierung.getZustandsBild(AMR_Sensor.this));

            // Falls back to the numeric sensor id when the short info is null or empty; e.g. id 42
            // shows "42".
            textView.setText(kurzinfo != null && kurzinfo.length() != 0 ? kurzinfo : String.format("%d", objektID));
            textView.setTextColor(getResources().getColor(R.color.black));

            // Both value fields take the app-wide default text color.
            int field1Color = BoSe.textColor.getDefaultColor();
            int field2Color = BoSe.textColor.getDefaultColor();


            //AMR
            Channel ch = channels.get(currentChannel);

            // Both ratios are converted to double first; otherwise 5/2 would give 2 instead of
            // 2.5. A ratioRight of 0 gives Infinity or NaN rather than an exception.
            double ratio = (double)ratioLeft/(double)ratioRight;
            // The primary value is value 0 of the channel chosen by currentChannel. channels.get
            // throws for an index outside the list, while a channel without values yields 0.
            double value = ch.getCurrentValue(0) * ratio;  //primär
            String field1Text;

            // The primary field stays visible at SIGNAL_LOST_15 and shows dashes only from
            // SIGNAL_LOST_30, while the secondary field shows dashes from SIGNAL_LOST_15. E.g.
            // state 1 shows the primary value next to "----".
            if (signalState < SIGNAL_LOST_30){
                // Two decimals plus the unit, e.g. 12.345 with unit "A" gives "12.35 A"; the
                // default locale may use a decimal comma.
                field1Text = String.format("%1.2f %s", value, ch.getMeasuringUnit(0) );
            } else
                field1Text = "----";

            // The secondary value comes from the sensor's own value list, not from the channel,
            // and is scaled by the same ratio.
            value = getCurrentValue(0) * ratio;           //sekundär
            String field2Text;

            if (signalState < SIGNAL_LOST_15){
                field2Text = String.format("%1.2f %s", value, getMeasuringUnit(0));
            } else
                field2Text = "----";

            field1Text = field1Text != null ? field1Text : "";
            field2Text = field2Text != null ? field2Text : "";

            textView1.setText(field1Text);
            textView1.setTextColor(field1Color);
            textView2.setText(field2Text);
            textView2.setTextColor(field2Color);


        }
    }
}
