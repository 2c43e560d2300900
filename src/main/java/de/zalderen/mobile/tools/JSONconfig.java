/*
 * Keeps a list of name and id entries in one private JSON file, with the disk as the only store.
 * The constructor creates the empty file once. Every later call goes through readItems, which
 * parses the whole file. The add and remove calls then build a new root object and hand it to
 * writeFile, which replaces the file. Because nothing is cached, two JSONconfig objects on the
 * same Context see each other's writes.
 */
package de.zalderen.mobile.tools;

import android.content.Context;
import android.util.Log;

import de.zalderen.mobile.dialogs.ListItem;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the dashboard's favourite sensors in a private app file: a JSON object with an "Items"
 * array, each entry {"name": title, "color": sensor id}. Positions are the grid's positions.
 */
public class JSONconfig {

    /**
     * Name inside the app's private files directory, used by both openFileInput and
     * openFileOutput.
     */
    private static final String FileName = "config.json";
    private static final String TAG = "JSONconfig";

    private Context context;

    public JSONconfig(Context context) {
        this.context = context;
        // An empty {"Items":[]} file is created on the first run; an existing file is kept.
        if (!context.getFileStreamPath(FileName).exists()) {
            // After this, readItems finds a root with an "Items" key instead of failing, so the
            // count of entries starts at 0.
            writeFile(newConfig());
        }
    }

    /**
     * Parses the file on every call; a missing or unparsable file counts as 0 entries.
     */
    public int getJSONlistLenght() {
        return readItems().length();
    }

    public ListItem getItemFromJSON(int i) {
        try {
            // An index outside 0..length-1 makes getJSONObject throw JSONException, so the caller
            // gets null rather than an exception.
            JSONObject jsonObjResult = readItems().getJSONObject(i);
            // The "color" value is read back as a long, matching the id stored by addItemtoJSON.
            return new ListItem(jsonObjResult.getString("name"), jsonObjResult.getLong("color"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void addItemtoJSON(String name, long id) {
        try {
            JSONArray items = readItems();
            JSONObject JsonAddItem = new JSONObject();
            JsonAddItem.put("name", name);
            JsonAddItem.put("color", id);
            // Appends at the end, so the new entry takes index length-1. Example: with 2 entries
            // stored, it becomes index 2 and the count reads 3.
            items.put(JsonAddItem);
            // Writes a fresh root holding only "Items"; any other top-level key in the file is not
            // carried over.
            writeFile(new JSONObject().put("Items", items));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: for 4 items and position 1, the file keeps the old items 0, 2 and 3.
     */
    public void removeItemFormJSON(int position) {
        try {
            JSONArray items = readItems();
            JSONArray res = new JSONArray();
            // A position outside the array matches no index, so the file is rewritten with every
            // entry unchanged.
            for (int i = 0; i < items.length(); i++) {
                if (i != position) {
                    res.put(items.get(i));
                }
            }
            writeFile(new JSONObject().put("Items", res));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "Items" array of the file; an unreadable file counts as empty.
     */
    private JSONArray readItems() {
        try {
            InputStream inputStream = context.openFileInput(FileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString;
            // Lines are joined without their line breaks; this suits the file because writeFile
            // stores the JSON text on a single line.
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }
            inputStream.close();
            // A file that parses but has no "Items" array throws JSONException here and also ends
            // in the empty array.
            return new JSONObject(stringBuilder.toString()).getJSONArray("Items");
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "Can not read file: " + e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    private JSONObject newConfig() {
        JSONObject jO = new JSONObject();
        try {
            jO.put("Items", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jO;
    }

    private void writeFile(JSONObject JSONobj) {
        try {
            // MODE_PRIVATE truncates any existing file, so each write replaces the whole content.
            FileOutputStream outputStream = context.openFileOutput(FileName, Context.MODE_PRIVATE);
            // getBytes() uses the platform default charset, which must match the
            // InputStreamReader's default in readItems.
            outputStream.write(JSONobj.toString().getBytes());
            outputStream.close();
        } catch (IOException e) {
            Log.e(TAG, "Can not write file: " + e.toString());
        }
    }
}
