/*
 * Keeps a per-profile history in the SQLite table MobileHistory, keyed by the PROFILE text, with
 * latitude, longitude and four log flags all stored as TEXT. Values go in through String.valueOf,
 * so a Boolean flag is written as "true", "false" or "null". getDeviceHistory reads it back with
 * Boolean.valueOf, which yields true only for "true" in any letter case. addNewProfile works as an
 * upsert: it calls checkKey and then either updateDeviceHistory or an insert. Write methods close
 * the database they opened, and SQLiteOpenHelper reopens it on the next getReadableDatabase or
 * getWritableDatabase call.
 */
package de.zalderen.mobile.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

public class DatabaseHandler extends SQLiteOpenHelper{

    // Data base verSION
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "VEnergyUI";
    // Gerätehistory table name
    private static final String TABLE_NAME = "MobileHistory";

    // Gerätehistory table Spalt names
    private static final String PROFILE= "PROFILE";
    private static final String Latitude= "Latitude";
    private static final String Longitude= "Longitude";
    private static final String DeviceLog= "DeviceLog";
    private static final String LightLog= "LightLog";
    private static final String ContactLog= "ContactLog";
    private static final String TimerLog= "TimerLog";

    //Liste aller spalten
    private static final String[] COLUMNS = {PROFILE,Latitude,Longitude,DeviceLog,LightLog,ContactLog,TimerLog};

    //Erzeugung derDatabase
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this when the database file is first created; because PROFILE is the
     * primary key, a second row for the same profile is rejected.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQL anweisung um tabele zu erzeugne
        String CREATE_Profile_TABLE = "CREATE TABLE MobileHistory( " +
                "PROFILE TEXT PRIMARY KEY, " +
                "Latitude TEXT, " +
                "Longitude TEXT , "+
                "DeviceLog TEXT ,"+
                "LightLog TEXT ,"+
                "ContactLog TEXT ,"+
                "TimerLog TEXT )";
        // SQL ausführen
        sqLiteDatabase.execSQL(CREATE_Profile_TABLE);
    }

    //Prüft ob die TABLE erzeugt wurde
    public boolean CheckTableExists(){
        String sql = " SELECT * FROM VEnergyUI WHERE name ='MobileHistory' and type='table'";
        long count = 0;
        // Any exception from opening, compiling or querying makes the method return false.
        // Otherwise the first column of the first row decides, giving true when it reads as a
        // number above zero.
        try {
            SQLiteDatabase mdb = this.getReadableDatabase();
            SQLiteStatement statement = mdb.compileStatement(sql);
            count= statement.simpleQueryForLong();
        }catch (Exception e) {
            return false;
        }
        return (count>0);
    }

    /**
     * Drops and recreates the table, so every stored profile is lost on a version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Drop older wenn versions geändert werden.
        db.execSQL("DROP TABLE IF EXISTS MobileHistory");
        // Create fresh table
        this.onCreate(db);
    }

    /**
     * Runs the same CREATE TABLE as onCreate; that statement has no IF NOT EXISTS, so calling this
     * while MobileHistory exists throws an SQLiteException.
     */
    public void CreateTable(){
        this.onCreate(this.getWritableDatabase());
    }
    //löscht einen eintrag
    public void deleteOne(DeviceHistory deviceHistory) {
        // get reference of the database
        SQLiteDatabase db = this.getWritableDatabase();
        // delete profile
        db.delete(TABLE_NAME,
                PROFILE+" = ?",
                new String[]{String.valueOf(deviceHistory.getProfile())});

        //close database
        db.close();
    }

    //um im table zu suchen
    public DeviceHistory getDeviceHistory(String key) {

        // erzeugen  Query
        try {
            // get reference to readable database
            SQLiteDatabase db = this.getReadableDatabase();

            // The key is passed as a bound argument, so quotes in a profile name need no escaping.
            Cursor cursor =
                    db.query(TABLE_NAME, // Table
                            COLUMNS, // Spaltennamen
                            " PROFILE = ?", // Auswahl
                            new String[]{String.valueOf(key)}, // Spaltenwerte
                            null, // group by
                            null, // having
                            null, // order by
                            null); // limit

            if (cursor != null)
                cursor.moveToFirst();

            // If no row matched, moveToFirst leaves the cursor before the first row and getString
            // throws, so the catch below returns null.
            DeviceHistory deviceHistory = new DeviceHistory();
            // A NULL column comes back as null, and String.valueOf turns it into the text "null".
            deviceHistory.setProfile(String.valueOf(cursor.getString(0)));
            deviceHistory.setLatitude(String.valueOf(cursor.getString(1)));
            deviceHistory.setLongitude(String.valueOf(cursor.getString(2)));
            // Boolean.valueOf maps "true" to true and anything else, including null or "null", to
            // false, so a flag never comes back as null.
            deviceHistory.setDeviceLog(Boolean.valueOf(cursor.getString(3)));
            deviceHistory.setLightLog(Boolean.valueOf(cursor.getString(4)));
            deviceHistory.setContactLog(Boolean.valueOf(cursor.getString(5)));
            deviceHistory.setTimerLog(Boolean.valueOf(cursor.getString(6)));

            return deviceHistory;
        }catch (Exception e) {
            return null;
        }
    }

    // Spaltennamen der Tabelle ins Log schreiben
    public void selectQuery() {
        String query;

        query = "SELECT * FROM MobileHistory";
        // Even on an empty table the cursor carries the column names, so all seven are logged.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursorV3 = db.rawQuery(query, null);

        for (int i = 0; i < cursorV3.getColumnNames().length; i++) {
            Log.d("val ",cursorV3.getColumnName(i));
        }
    }

    // Hinzufügen eines Eintrages zu der Historie
    public void addNewProfile(DeviceHistory deviceHistory){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // String.valueOf stores a null profile as the text "null", so all such entries share that
        // one key.
        values.put(PROFILE, String.valueOf(deviceHistory.getProfile()));
        values.put(Latitude, String.valueOf(deviceHistory.getLatitude()));
        values.put(Longitude, String.valueOf(deviceHistory.getLongitude()));
        values.put(DeviceLog, String.valueOf(deviceHistory.getDeviceLog()));
        values.put(LightLog, String.valueOf(deviceHistory.getLightLog()));
        values.put(ContactLog, String.valueOf(deviceHistory.getContactLog()));
        values.put(TimerLog, String.valueOf(deviceHistory.getTimerLog()));

        // An existing profile is updated through updateDeviceHistory, which opens and closes its
        // own database reference; the values built above are only used for a new insert.
        if(checkKey(deviceHistory.getProfile())) {
            updateDeviceHistory(deviceHistory);
            Log.d("Result ", "Profile Updated");
        }else{
            // insert reports a rejected row by returning -1 rather than by throwing.
            db.insert(TABLE_NAME, // Tabele
                    null, //null für nullColumnHack
                    values); //Schlüssel/werte
            Log.d("Result ", "new Profile Added");
        }
        db.close();
    }

    // update existed Data
    public int updateDeviceHistory(DeviceHistory deviceHistory) {
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // PROFILE is rewritten with its own value, because the WHERE clause matches on that same
        // profile.
        values.put(PROFILE, String.valueOf(deviceHistory.getProfile()));
        values.put(Latitude, String.valueOf(deviceHistory.getLatitude()));
        values.put(Longitude, String.valueOf(deviceHistory.getLongitude()));
        values.put(DeviceLog, String.valueOf(deviceHistory.getDeviceLog()));
        values.put(LightLog, String.valueOf(deviceHistory.getLightLog()));
        values.put(ContactLog, String.valueOf(deviceHistory.getContactLog()));
        values.put(TimerLog, String.valueOf(deviceHistory.getTimerLog()));

        // 3. updating row
        int i = db.update(TABLE_NAME, //table
                values, // column/value
                PROFILE+" = ?", // welche row
                new String[] { String.valueOf(deviceHistory.getProfile()) }); //ausgwählte row

        // 4. close
        db.close();

        // This is the number of rows changed: 1 when the profile exists and 0 otherwise, since
        // PROFILE is the primary key.
        return i;
    }

    // Wenn es den eintrag schon gibt
    public boolean checkKey(String pro) {
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();


        // 2. SQL query
        Cursor cursor = db.rawQuery(
                " SELECT * FROM MobileHistory WHERE PROFILE=?", new String[]{String.valueOf(pro)});

        // 3. wenn Cursor größer über null
        if(cursor.getCount() > 0)
            return true;
        else
            return false;
    }

    /**
     * Performs the same existence test as checkKey, using a compiled statement instead; a missing
     * row makes simpleQueryForString throw, and the exception is caught, printed and turned into
     * false.
     */
    public boolean CheckPrimaryKey(String profile){
        String sql = " SELECT * FROM MobileHistory WHERE PROFILE=?";
        long count = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            SQLiteStatement statement = db.compileStatement(sql);
            statement.bindString(1, String.valueOf(profile));
            // simpleQueryForString returns the profile text of the first row, and throws when no
            // row matches.
            count= statement.simpleQueryForString() != null ? 1 : 0;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return (count>0);
    }

}
