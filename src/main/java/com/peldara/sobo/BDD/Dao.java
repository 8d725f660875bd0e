/*
 * Stores measurement sets and their measurements in two SQLite tables and maps rows to SetModel
 * and MeasureModel objects. The CREATE TABLE strings are public so DataBaseHandler can run them
 * when the database is first built. Writes go through the inherited handler's writable database
 * and reads through its readable one. Read and delete methods close the database after use, while
 * insert and update methods leave it open. A set is inserted first, and its returned row id is
 * what measurements store in idSet and what the update, lookup and delete methods select on.
 */
package com.peldara.sobo.BDD;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dao extends DaoBase {

    /**
     * Set table name; DataBaseHandler drops and recreates a table by this name in onCreate.
     */
    public static final String TABLE_NAME_SET = "set12";
    public static final String NAMEZONE = "nameZone";
    public static final String DATE = "date";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String VSOFT = "vSoft";
    public static final String UNITMESURE = "unitMesure";
    public static final String KEY_SET = "id";
    public static final String SALTTYPE = "saltType";

    public static final String TABLE_NAME_MESURE = "mesure";
    public static final String TEMP_SOL = "tempSol";
    public static final String CONC_SALT = "concSalt";
    public static final String KEY_MESURE = "idSet";

    /**
     * The "( _" prefix joined with KEY_SET makes the primary key column "_id", so the columns in
     * order are _id, nameZone, date, latitude, longitude, vSoft, unitMesure, saltType; the cursor
     * index reads below depend on this order.
     */
    public static final String TABLE_SET = "CREATE TABLE " + TABLE_NAME_SET + "( _"
            + KEY_SET + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NAMEZONE + " TEXT, " + DATE + " TEXT, "
            + LATITUDE + " REAL, " + LONGITUDE + " REAL, "
            + VSOFT + " TEXT, " + UNITMESURE + " TEXT, " +SALTTYPE +" TEXT );";

    /**
     * Columns in order are _idMesure, idSet, tempSol, concSalt, date; getAllMesure reads them by
     * these positions.
     */
    public static final String TABLE_MESURE = "CREATE TABLE " + TABLE_NAME_MESURE + "( _id"
            + "Mesure INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_MESURE + " INTEGER, "
            + TEMP_SOL + " TEXT, " + CONC_SALT + " TEXT, " + DATE + " TEXT, " +
            "FOREIGN KEY ("+ KEY_MESURE + ") REFERENCES " + TABLE_NAME_SET +"("+KEY_SET+"));";

    public Dao(Context pContext) {
		super(pContext);
	}

    /**
     * Returns the row id from SQLiteDatabase.insert, or -1 if the insert fails; the id is not
     * taken from the model, so SQLite assigns it.
     */
    public long addSet(SetModel set) {
        ContentValues value = new ContentValues();
        value.put(NAMEZONE, set.getNameZone());
        // getDate already returns a String, so toString returns the same value; a null date throws
        // NullPointerException here, as it does in updateSet.
        value.put(DATE, set.getDate().toString());
        value.put(LATITUDE, set.getLatitude());
        value.put(LONGITUDE, set.getLongitude());
        value.put(VSOFT, set.getVersionLog());
        value.put(UNITMESURE, set.getUniteMesure());
        value.put(SALTTYPE, set.getSaltType());

        SQLiteDatabase dbwrite = mHandler.getWritableDatabase();
        long idSet = dbwrite.insert(TABLE_NAME_SET, null, value);
        return idSet;
    }

    /**
     * Overwrites all seven data columns of the row whose _id equals idSet; if no row matches,
     * nothing changes.
     */
    public void updateSet(SetModel set, long idSet){
        ContentValues value = new ContentValues();
        value.put(NAMEZONE, set.getNameZone());
        value.put(DATE, set.getDate().toString());
        value.put(LATITUDE, set.getLatitude());
        value.put(LONGITUDE, set.getLongitude());
        value.put(VSOFT, set.getVersionLog());
        value.put(UNITMESURE, set.getUniteMesure());
        value.put(SALTTYPE, set.getSaltType());
        SQLiteDatabase dbwrite = mHandler.getWritableDatabase();
        dbwrite.update(TABLE_NAME_SET, value, "_id=" + idSet, null);
    }

    /**
     * Changes only the position of one set and leaves its other columns as stored.
     */
    public void updatePos(float latitude, float longitude, long idSet){
        ContentValues value = new ContentValues();
        value.put(LATITUDE, latitude);
        value.put(LONGITUDE, longitude);
        SQLiteDatabase dbwrite = mHandler.getWritableDatabase();
        dbwrite.update(TABLE_NAME_SET, value, "_id=" + idSet, null);
    }

    /**
     * Builds one SetModel per row, newest first, because AUTOINCREMENT gives each insert a larger
     * _id; an empty table gives an empty list.
     */
    public List<SetModel> getAllRecord() {
        List<SetModel> setList = new ArrayList<SetModel>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_SET + " ORDER BY _id DESC";

        SQLiteDatabase dbread = mHandler.getReadableDatabase();
        Cursor cursor = dbread.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // The id is read as text and parsed; indexes 1 to 7 follow the column order of
                // TABLE_SET.
                int id = Integer.parseInt(cursor.getString(0));
                SetModel tempSet = new SetModel(id, cursor.getString(1),
                        cursor.getString(2), cursor.getFloat(3),
                        cursor.getFloat(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7));

                setList.add(tempSet);
            } while (cursor.moveToNext());
        }

        cursor.close();
        dbread.close();
        return setList;
    }

    /**
     * Returns null when no row has this id; _id is the primary key, so at most one row matches and
     * the loop assigns tempSet at most once.
     */
    public SetModel getSet(long idSet){
        String selectQuery = "SELECT * FROM " + TABLE_NAME_SET + " WHERE _id = '" + idSet+"'";
        SetModel tempSet = null;
        SQLiteDatabase dbread = mHandler.getReadableDatabase();
        Cursor cursor = dbread.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(0));
                tempSet = new SetModel(id, cursor.getString(1),
                        cursor.getString(2), cursor.getFloat(3),
                        cursor.getFloat(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7));
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbread.close();
        return tempSet;
    }

    /**
     * Returns only the stored unit code, or an empty string when the set does not exist;
     * SetModel.getTemperatureUnit and getSaltUnit take such a code and return the matching labels.
     */
    public String getUnitSet(long idSet){
        String selectQuery = "SELECT "+ UNITMESURE +" FROM " + TABLE_NAME_SET + " WHERE _id = '" + idSet+"'";
        String unitSet = "";
        SQLiteDatabase dbread = mHandler.getReadableDatabase();
        Cursor cursor = dbread.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                unitSet = (cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbread.close();
        return unitSet;
    }

    /**
     * Removes only the set row; measurements carrying this idSet remain, unlike in
     * deleteSetAndMesure.
     */
    public void deleteEmptySet(long idSet) {
        String selectQuery = "DELETE FROM " + TABLE_NAME_SET +" WHERE _id = '" + idSet+"'";
        SQLiteDatabase db = mHandler.getReadableDatabase();
        db.execSQL(selectQuery);
        db.close();
    }

    /**
     * Stores one measurement linked to its set through idSet; the row id SQLite assigns to it is
     * not returned.
     */
    public void addMesure(MeasureModel mesure) {
        ContentValues value = new ContentValues();
        value.put(TEMP_SOL, mesure.getTempSol());
        value.put(CONC_SALT, mesure.getConcSalt());
        value.put(KEY_MESURE, mesure.getIdSet());
        value.put(DATE, mesure.getDate());


        SQLiteDatabase dbwrite = mHandler.getWritableDatabase();
        dbwrite.insert(TABLE_NAME_MESURE, null, value);
    }

    /**
     * Collects one set's measurements in the order the cursor returns them, since increment always
     * equals the list size and add(increment, ...) therefore appends.
     */
    public ArrayList<MeasureModel> getAllMesure(long key) {
        ArrayList<MeasureModel> setList = new ArrayList<MeasureModel>();
        int increment = 0;
        String selectQuery = "SELECT * FROM " + TABLE_NAME_MESURE + " WHERE " + "idSet" + " = '" + key + "'";

        SQLiteDatabase dbread = mHandler.getReadableDatabase();
        Cursor cursor = dbread.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Date comes from column 4, temperature from 2 and salt concentration from 3; the
                // set id comes from the argument, not the row.
                MeasureModel tempSet = new MeasureModel(cursor.getString(4), cursor.getString(2),
                        cursor.getString(3), key);

                setList.add(increment, tempSet);
                increment++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbread.close();
        return setList;
    }

    /**
     * Keeps sets whose zone name contains nameZone anywhere, because the bound argument is wrapped
     * in % wildcards: "rth" matches "North". An empty search string matches every non-null name.
     * Results are newest first.
     */
    public List<SetModel> searchPerZone(String nameZone) {
        List<SetModel> setList = new ArrayList<SetModel>();
        String selectQuery = "SELECT * FROM " +
                TABLE_NAME_SET
                + " WHERE " + NAMEZONE + " LIKE ? ORDER BY _id DESC";

        SQLiteDatabase dbread = mHandler.getReadableDatabase();
        Cursor cursor = dbread.rawQuery(selectQuery, new String[] {"%" + nameZone + "%"});
        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(0));
                SetModel tempSet = new SetModel(id, cursor.getString(1),
                        cursor.getString(2), cursor.getFloat(3),
                        cursor.getFloat(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7));

                setList.add(tempSet);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbread.close();
        return setList;
    }

    /**
     * Keeps rows whose stored date text equals startDate or equals endDate exactly. No range
     * comparison is made, so a date lying between the two does not match. Results are sorted by
     * zone name descending, then newest first.
     */
    public List<SetModel> searchPerDate(String startDate, String endDate) {
        List<SetModel> setList = new ArrayList<SetModel>();
        String selectQuery = "SELECT * FROM " +
                TABLE_NAME_SET
                + " WHERE "
                + DATE
                + " = ?"
                + " OR " + DATE + " = ?"
                + " ORDER BY nameZone DESC , "
                + "_id DESC";

        SQLiteDatabase dbread = mHandler.getReadableDatabase();
        Cursor cursor = dbread.rawQuery(selectQuery,
                new String[] {String.valueOf(startDate), String.valueOf(endDate)});
        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(0));
                SetModel tempSet = new SetModel(id, cursor.getString(1),
                        cursor.getString(2), cursor.getFloat(3),
                        cursor.getFloat(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7));

                setList.add(tempSet);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbread.close();
        return setList;
    }

    /**
     * Only the map's values are used as set ids; its keys are ignored. For each value, the set's
     * measurements and then the set row are deleted. An empty map deletes nothing but still closes
     * the database.
     */
    public void deleteSetAndMesure(HashMap<Integer, Long> idSet) {
        SQLiteDatabase dbwrite = mHandler.getReadableDatabase();
        for (Map.Entry<Integer, Long> entry : idSet.entrySet()) {
            String selectQueryMesure = "DELETE FROM " + TABLE_NAME_MESURE + " WHERE " + KEY_MESURE + " = '" + String.valueOf(entry.getValue()) + "'";
            String selectQuerySet = "DELETE FROM " + TABLE_NAME_SET + " WHERE _" + KEY_SET + " = '" + String.valueOf(entry.getValue()) + "'";
            dbwrite.execSQL(selectQueryMesure);
            dbwrite.execSQL(selectQuerySet);
        }
        dbwrite.close();
    }

}
