package de.zalderen.mobile.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.gruppen.GRUPPE;
import de.zalderen.mobile.sensor.SENSOR;

import java.util.Vector;

/**
 * Lets the user pick one of the house's sensors for the dashboard grid. The choice (the sensor's
 * name and id) goes to the target fragment, which implements AddItemDialogListener.
 */
public class DialogAddItem extends DialogFragment {

    public interface AddItemDialogListener {
        void onFinishAddItem(String tag, long id);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Vector<SENSOR> sensoren = getSensors();
        final String[] names = new String[sensoren.size()];
        for (int i = 0; i < sensoren.size(); i++) {
            SENSOR sensor = sensoren.get(i);
            // if shortinfo is not empty, get this else get id
            if (sensor.getKurzinfo().length() != 0) {
                names[i] = sensor.getKurzinfo();
            } else {
                names[i] = String.valueOf(sensor.getSensorid());
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Sensor");
        // An empty sensor list shows a message instead of an item list.
        if (names.length == 0) {
            builder.setMessage("No sensor found");
        } else {
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The target fragment must implement AddItemDialogListener, or this cast
                    // throws.
                    AddItemDialogListener listener = (AddItemDialogListener) getTargetFragment();
                    // which indexes names and sensoren alike, because both were filled in the same
                    // order.
                    listener.onFinishAddItem(names[which], sensoren.get(which).getSensorid());
                }
            });
        }
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton("Cancel", null);
        return builder.create();
    }

    /**
     * The enabled sensors of the groups and subgroups with visible objects, the same set the grid
     * looks its sensors up in.
     */
    private static Vector<SENSOR> getSensors() {
        Vector<SENSOR> sensoren = new Vector<>();
        Vector<GRUPPE> group_vec = ObjectsVectorClass.getGroupsWithVisibleObjects();
        Vector<GRUPPE> gruppe_vec = ObjectsVectorClass.getSubGroupsWithVisibleObjects();
        // merge both vectors (Hüllengruppen -> Gruppen)
        for (int i = 0; i < gruppe_vec.size(); i++) {
            // The subgroups are appended to the top-level groups, so their sensors follow those of
            // the groups.
            group_vec.add(gruppe_vec.get(i));
        }
        for (int i = 0; i < group_vec.size(); i++) {
            sensoren.addAll(ObjectsVectorClass.getAktivierteSensoren(group_vec.get(i).getGruppenid()));
        }
        return sensoren;
    }
}
