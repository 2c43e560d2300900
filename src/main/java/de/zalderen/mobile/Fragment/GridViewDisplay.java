package de.zalderen.mobile.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import de.zalderen.mobile.R;
import de.zalderen.mobile.dialogs.DialogAddItem;
import de.zalderen.mobile.dialogs.DialogDeleteItem;
import de.zalderen.mobile.dialogs.ListItem;
import de.zalderen.mobile.tools.JSONconfig;

import java.util.ArrayList;

/**
 * Fills the dashboard's ContentGridView with the favourite sensors kept in JSONconfig, followed by
 * the "+" cell. Tapping "+" opens DialogAddItem, a long press on a sensor opens DialogDeleteItem;
 * both answer to the fragment, which updates JSONconfig and this grid with the same position.
 */
public class GridViewDisplay {

    private mainFragment fragment;
    private GridView ContentGridView;
    private ArrayList<ListItem> listItems;
    private GridViewAdapter adapter;

    public GridViewDisplay(mainFragment fragment, JSONconfig config, View root) {
        this.fragment = fragment;
        listItems = new ArrayList<>();
        // Items are added in JSONconfig order, so grid position i is JSON index i. That is the
        // position the add and delete callbacks rely on.
        for (int i = 0; i < config.getJSONlistLenght(); i++) {
            listItems.add(config.getItemFromJSON(i));
        }
        // GridViewAdapter draws the last cell as the plus button, whatever item sits there.
        listItems.add(new ListItem(" ", 0));

        adapter = new GridViewAdapter(root.getContext(), R.layout.grid_item, listItems);
        ContentGridView = (GridView) root.findViewById(R.id.ContentGridView);
        ContentGridView.setAdapter(adapter);

        ContentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the plus button, reacts to a plain tap.
                if (position == listItems.size() - 1) {
                    DialogAddItem dialog = new DialogAddItem();
                    // The target fragment is the one that receives onFinishAddItem.
                    dialog.setTargetFragment(GridViewDisplay.this.fragment, 0);
                    dialog.show(GridViewDisplay.this.fragment.getFragmentManager(), "DialogAddItem");
                }
            }
        });

        ContentGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The plus cell cannot be deleted.
                if (position < listItems.size() - 1) {
                    DialogDeleteItem dialog = DialogDeleteItem.newInstance(position, listItems.get(position).getTitle());
                    dialog.setTargetFragment(GridViewDisplay.this.fragment, 0);
                    dialog.show(GridViewDisplay.this.fragment.getFragmentManager(), "DialogDeleteItem");
                    // Returning true consumes the long press, so no tap follows it.
                    return true;
                }
                // The plus cell cannot be deleted, so its long press is left unhandled.
                return false;
            }
        });
    }

    /**
     * The new item goes in front of the plus cell, at the position JSONconfig gives it.
     */
    public void addItemToList(String name, long id) {
        listItems.add(listItems.size() - 1, new ListItem(name, id));
        adapter.notifyDataSetChanged();
    }

    /**
     * The position is the one the delete dialog received, so it always lies before the plus cell.
     */
    public void removeItemFromList(int position) {
        listItems.remove(position);
        adapter.notifyDataSetChanged();
    }
}
