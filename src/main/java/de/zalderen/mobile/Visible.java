package de.zalderen.mobile;

import android.app.Activity;
import android.view.View;

/**
 * Interface for every visual component
 */
public interface Visible {
    /**
     * Redraw user interface
     */
    public void repaintObject();
    
    
    /**
     * Both build this component's view for the given activity.
     */
    public View getItem(Activity context);
    public View getItemKamera(Activity context);
}
