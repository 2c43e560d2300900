/*
 * Fills a grid of sensor tiles from ListItems, with the last position always drawn as a plus tile.
 * Each other item's color value serves as a sensor id. getView looks that id up among the
 * activated sensors of all visible groups and subgroups, once for the state image and once for the
 * info text. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package de.zalderen.mobile.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.R;
import de.zalderen.mobile.ZustandVisualisierung;
import de.zalderen.mobile.dialogs.ListItem;
import de.zalderen.mobile.gruppen.GRUPPE;
import de.zalderen.mobile.sensor.SENSOR;
import de.zalderen.mobile.tools.SENSORINFO;

import java.util.ArrayList;
import java.util.Vector;

class GridViewAdapter extends ArrayAdapter<ListItem> {
    private Context mContext;
    private int resourceId;
    private SENSORINFO sensorinfo;

    GridViewAdapter(Context context, int layoutResourceId, ArrayList<ListItem> listItems) {
        super(context, layoutResourceId, listItems);
        mContext = context;
        resourceId = layoutResourceId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // Index of the last item, which is drawn as the plus tile whatever its content; with 4
        // items, position 3 is the plus tile and positions 0 to 2 are sensors.
        int numOfElements = this.getCount() - 1;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                row = inflater.inflate(resourceId, parent, false);
            }
            catch (Exception ex) {
            }
            // The holder caches the three child views, so a recycled row skips findViewById.
            holder = new ViewHolder();
            holder.imgItem = (ImageView) row.findViewById(R.id.Icon); // set to sensorimg
            holder.txtItem = (TextView) row.findViewById(R.id.appName);
            holder.SensorInfo =(TextView) row.findViewById(R.id.SensorDetail);
            row.setTag(holder);
        }
        else {
            holder = (ViewHolder) row.getTag();
        }
        String title ;
        Drawable iconImage;
        String info;
        if (position == numOfElements) {
            // last element -> plus button!!!
            title = " ";
            iconImage = getFirstItemIcon();
            info = " ";
        }
        else {//position< numOfElements
            ListItem item = getItem(position);
            title = item.getTitle();
            // The item's color field carries the sensor id that both lookups below search for.
            long sensorid = item.getColor();
            iconImage = getItemIcon(sensorid);
            info = GetItemInfo(sensorid);
        }
        holder.txtItem.setText(title);
        holder.imgItem.setImageDrawable(iconImage);
        holder.SensorInfo.setText(info);

        return row;
    }

    private Drawable getFirstItemIcon() {
        return ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.plus_icon, null);
    }

    /**
     * Starts from the generic sensor drawable and replaces it with the state image of each sensor
     * whose id matches. The loop does not stop at a hit, so the last match across all groups wins.
     * With no match, the generic icon stays.
     */
    private Drawable getItemIcon(long sensor_id) {
        Drawable ItemIcon = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.sensor, null);
        Vector<GRUPPE> group_vec = ObjectsVectorClass.getGroupsWithVisibleObjects();
        Vector<GRUPPE> gruppe_vec = ObjectsVectorClass.getSubGroupsWithVisibleObjects();
        // merge both vectors (Hüllengruppen -> Gruppen)
        for (int i = 0; i < gruppe_vec.size(); i++) {
            group_vec.add(gruppe_vec.get(i));
        }
        for (int i = 0; i < group_vec.size(); i++) {
            Vector<SENSOR> sensoren = ObjectsVectorClass.getAktivierteSensoren(group_vec.get(i).getGruppenid());
            for (int k = 0; k < sensoren.size(); k++)
                if (sensoren.get(k).getSensorid() == sensor_id) {
                    Bitmap bmp = ZustandVisualisierung.getZustandsBild(sensoren.get(k));
                    BitmapDrawable picture = new BitmapDrawable(mContext.getResources(), bmp);
                    /*fill sensor info to show in grid view*/
                    sensorinfo = new SENSORINFO(sensoren.get(k));
                    String sensorinfotext = sensorinfo.setInfo();
                    setItemInfo(sensorinfotext);
                    ItemIcon = picture;
                }
        }
        return ItemIcon;
    }
    public static String setItemInfo( String sensorinfotext){
        return sensorinfotext;
    }
    /**
     * Same scan as getItemIcon. Returns the info text of the last matching sensor, or a single
     * space when no sensor matches.
     */
    private static String GetItemInfo(long sensor_id) {
        String SensorInfo=" ";
        Vector<GRUPPE> group_vec = ObjectsVectorClass.getGroupsWithVisibleObjects();
        Vector<GRUPPE> gruppe_vec = ObjectsVectorClass.getSubGroupsWithVisibleObjects();
        // merge both vectors (Hüllengruppen -> Gruppen)
        for (int i = 0; i < gruppe_vec.size(); i++) {
            group_vec.add(gruppe_vec.get(i));
        }
        for (int i = 0; i < group_vec.size(); i++) {

            Vector<SENSOR> sensoren = ObjectsVectorClass.getAktivierteSensoren(group_vec.get(i).getGruppenid());
            for (int k = 0; k < sensoren.size(); k++)
                if (sensoren.get(k).getSensorid() == sensor_id) {
                    /*fill sensor info to show in grid view*/
                    SENSORINFO sensorinfo = new SENSORINFO(sensoren.get(k));
                    SensorInfo = sensorinfo.setInfo();

                }
        }
        return SensorInfo;
    }

    /**
     * Holds the three child views of one tile and is kept as the row's tag.
     */
    private static class ViewHolder {
        ImageView imgItem;
        TextView txtItem;
        TextView SensorInfo;
    }
}
