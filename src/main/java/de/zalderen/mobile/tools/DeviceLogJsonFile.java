/*
 * Keeps a list of entries in a private app file that holds one JSON object with a single array,
 * "Items". The constructor creates the file as {"Items":[]} when it is missing. After that, each
 * public method reads the whole file and works on the parsed array; methods that change it rewrite
 * the whole file in MODE_PRIVATE, replacing the old content. Read, I/O and JSON errors are logged
 * or printed and then swallowed, so callers get null or an unchanged file rather than an
 * exception.
 */
package de.zalderen.mobile.tools;

import android.content.Context;
import android.util.Log;

import de.zalderen.mobile.dialogs.ListItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLogJsonFile {

    /**
     * Holds the last name read by getItemFromJSON until another method overwrites it.
     */
    private String readingString;
    private int readingColor;

    private Context context;
    private FileOutputStream outputStream;
    private static final String TAG = "VEnergyUI";

    /**
     * Creation errors are printed and swallowed, so the object is still built even when the file
     * could not be made.
     */
    public DeviceLogJsonFile(Context context ,String FileName){
        this.context = context;

        try {
            checkJSONfile(FileName);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkJSONfile(String FileName) throws IOException, JSONException {

        if(!fileExistance(FileName)) {
            createNewFile(FileName);
        }

    }

    private boolean fileExistance(String fname){
        // getFileStreamPath resolves the name in the app's private files directory, the same place
        // that openFileInput and openFileOutput use.
        File file = context.getFileStreamPath(fname);
        return file.exists();
    }

    private JSONObject readFile(String input) throws IOException, JSONException {

        String ret = "";

        InputStream inputStream = context.openFileInput(input);

        if ( inputStream != null ) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";
            StringBuilder stringBuilder = new StringBuilder();

            // Lines are joined without newlines; the file this class writes is a single line, so
            // nothing is lost.
            while ((receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.append(receiveString);
            }

            inputStream.close();
            ret = stringBuilder.toString();


            return new JSONObject(ret);


        }
        return null;
    }


    private JSONArray getArrayJson(String fileIN, String Item) {

        JSONObject JSON;
        JSONArray JSONArrayData = null;

        try {
            JSON = readFile(fileIN);
            // If the read or the lookup fails, the method returns null instead of an array.
            JSONArrayData= JSON.getJSONArray(Item);

        } catch (FileNotFoundException e) {
            Log.e(TAG,"File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(TAG,"Can not read file: " + e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return JSONArrayData;
    }

    public ListItem getItemFromJSON(String fileIN, int i){

        try {
            JSONObject JSON = readFile(fileIN);
            JSONArray JSONArrayData= JSON.getJSONArray("Items");
            // An index outside the array throws a JSONException, which leads to the null return
            // below.
            JSONObject jsonObjResult = JSONArrayData.getJSONObject(i);

            readingString = jsonObjResult.getString("name");
            // addItemtoJSON writes "name", "deviceID" and "message" but no "color", so a missing
            // color reads as 0.
            readingColor = jsonObjResult.optInt("color");

            return  new ListItem(readingString  , readingColor);

        } catch (FileNotFoundException e) {
            Log.e(TAG,"File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(TAG,"Can not read file: " + e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After a failure, null is returned.
        return null;
    }

    public int getJSONlistLenght(String fileIN){
        JSONArray li = getArrayJson(fileIN,"Items");
        // Counts the entries in Items; for a file created as {"Items":[]} the count starts at 0.
        return li.length();
    }

    public void addItemtoJSON(String fileIN, String ListItem , String ProfileID, String Message) {
        try {
            JSONObject JSONobj = readFile(fileIN);
            JSONArray JSONArrayData = JSONobj.getJSONArray("Items");
            JSONObject JsonAddItem = new JSONObject();

            JsonAddItem.put("name", ListItem);
            JsonAddItem.put("deviceID", ProfileID);
            JsonAddItem.put("message", Message);

            // The new entry is appended, so its index equals the old length: with 2 entries it
            // becomes index 2.
            JSONArrayData.put(JsonAddItem);

            // readingString is reused as the write buffer.
            readingString = JSONobj.toString();

            outputStream = context.openFileOutput(fileIN, Context.MODE_PRIVATE);
            outputStream.write(readingString.getBytes());
            outputStream.close();

        } catch (FileNotFoundException e) {
            Log.e(TAG,"File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(TAG,"Can not read file: " + e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removeItemFormJSON(String fileIN, int i){
        try {

            JSONObject JSONobj = readFile(fileIN);

            JSONArray JSONArrayData = JSONobj.getJSONArray("Items");

            // Entries after index i move down one place, so indexes that callers hold shift after
            // a removal.
            JSONArrayData = rebuildData(JSONArrayData,i);

            // put replaces the old array under the same key before the object is serialized.
            JSONobj.put("Items", JSONArrayData);
            readingString = JSONobj.toString();

            outputStream = context.openFileOutput(fileIN, Context.MODE_PRIVATE);
            outputStream.write(readingString.getBytes());
            outputStream.close();


        } catch (FileNotFoundException e) {
            Log.e(TAG,"File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(TAG,"Can not read file: " + e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static JSONArray rebuildData(final JSONArray source, int c) {
        final JSONArray res = new JSONArray();
        try {

            for (int i = 0; i < source.length(); i++) {
                // Copies every entry except index c, and a c outside 0 to length-1 copies all of
                // them. For example, with three entries and c = 1, entries 0 and 2 remain.
                if(i != c){
                    res.put(source.get(i));
                }
            }
        }
        catch (Exception e ) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Writes {"Items":[]}; because the method is public, calling it on an existing file's name
     * erases that file's entries.
     */
    public void createNewFile(String fileName) {
        try {

            JSONArray jA = new JSONArray();

            JSONObject jO = new JSONObject();
            jO.put("Items",jA);

            String FileCoder = jO.toString();

            FileOutputStream outputStream;

            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(FileCoder.getBytes());
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
