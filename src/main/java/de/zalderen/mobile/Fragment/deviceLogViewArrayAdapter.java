package de.zalderen.mobile.Fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import de.zalderen.mobile.R;
import de.zalderen.mobile.gruppen.GRUPPE;

import java.util.HashMap;
import java.util.Vector;

/**
 * This class defines an array adapter that lists device log entries
 */
public class deviceLogViewArrayAdapter extends ArrayAdapter<GRUPPE> {

    private final Context context;

    private Vector<String> DeviceLogInfo;
    private ImageButton deviceLogImage;
    private TextView deviceLogText;
    private TextView deviceLogTimeStamp;
    private HashMap<String, String> DeviceLog;



    /**
     * Default constructor
     * @param context the context
     * @param deviceLogInfo the vector of devicelogs
     */

    public deviceLogViewArrayAdapter(Context context, Vector<String> deviceLogInfo) {
        super(context, R.layout.device_log);

        this.context = context;
        DeviceLogInfo = deviceLogInfo;

    }

    /**
     * getCount overwritten for device log entries
     * @return size of vector if not null, else 0
     */
    @Override
    public int getCount() {
        // A null vector shows an empty list instead of failing.
        if (DeviceLogInfo != null)
            return this.DeviceLogInfo.size();
        else
            return 0;
    }

    /**
     * Overwritten getView
     * @param position the position of the row
     * @param convertView the current view
     * @param parent the parent view group
     * @return the device_log layout which includes picture and text of the current device log
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored. This stays correct, at
        // the cost of extra inflation during scrolling.
        rowView = inflater.inflate(R.layout.device_log, parent, false);

        this.deviceLogImage =(ImageButton) rowView.findViewById(R.id.device_log_image);
        this.deviceLogText = (TextView) rowView.findViewById(R.id.Device_log_name);
        this.deviceLogTimeStamp = (TextView) rowView.findViewById(R.id.device_log_timestamp);

        // Position stays within 0..size-1 because getCount reports the Vector size.
        String deviceLogInfo = DeviceLogInfo.elementAt(position);

        this.deviceLogImage.setImageResource(R.drawable.ic_lightbulb);
        this.deviceLogText.setText(deviceLogInfo);
        // A fresh DEVICE_LOG is created for each row, so the timestamp shown is not tied to this
        // row's log string.
        DEVICE_LOG device_log = new DEVICE_LOG();
        this.deviceLogTimeStamp.setText(device_log.getDevice_log_timestamp());


        // add onClickListener to image so that an alert overview can be opened after click
        this.deviceLogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();

                Intent intent = new Intent(context, AlertOverview.class);
                context.startActivity(intent);
            }
        });


        return rowView;


    }
}
