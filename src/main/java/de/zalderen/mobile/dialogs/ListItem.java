package de.zalderen.mobile.dialogs;

/**
 * One entry of the dashboard grid: a title and a number. The grid uses the number (getColor) as
 * the sensor id.
 */
public class ListItem {

    private String title;
    /**
     * This holds the sensor id despite its name. It is 0 for the plus cell.
     */
    private long color;

    public ListItem(String title, long color) {
        this.title = title;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public long getColor() {
        return color;
    }
}
