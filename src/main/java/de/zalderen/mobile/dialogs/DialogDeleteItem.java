/*
 * Confirms removing one dashboard item and reports its position to the target fragment.
 * newInstance stores the position and title in the arguments bundle. onCreateDialog reads them
 * back and builds an AlertDialog whose OK button calls onFinishDeleteItem.
 */
package de.zalderen.mobile.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Asks to confirm removing one item of the dashboard grid. On OK the item's position goes to the
 * target fragment, which implements DeleteItemDialListener.
 */
public class DialogDeleteItem extends DialogFragment {

    private static final String POSITION = "position";
    private static final String TITLE = "title";

    public interface DeleteItemDialListener {
        void onFinishDeleteItem(int position);
    }

    public static DialogDeleteItem newInstance(int position, String title) {
        // The values go into the arguments rather than fields because the fragment manager keeps
        // the arguments when it recreates the dialog, for example after a rotation.
        DialogDeleteItem dialog = new DialogDeleteItem();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putString(TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int position = getArguments().getInt(POSITION);
        String title = getArguments().getString(TITLE);

        return new AlertDialog.Builder(getActivity())
                .setTitle("Delete")
                .setMessage("Remove " + title + " from the dashboard?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The target fragment must implement DeleteItemDialListener, or this cast
                        // throws. Cancel has no listener and only dismisses the dialog.
                        DeleteItemDialListener listener = (DeleteItemDialListener) getTargetFragment();
                        listener.onFinishDeleteItem(position);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
