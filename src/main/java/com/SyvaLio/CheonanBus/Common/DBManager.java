/*
 * Reads station and route rows from a local SQLite file and turns each row into a Station or Route
 * whose properties are that row's columns as strings. Each method opens the file, runs one query,
 * copies the rows and closes everything. Any error ends the loop quietly and returns the rows
 * copied so far, which may be none.
 */
package com.SyvaLio.CheonanBus.Common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.SyvaLio.CheonanBus.Route.Route;
import com.SyvaLio.CheonanBus.Station.Station;

import java.util.ArrayList;

public class DBManager {
    public static final String DB_NAME = "CheonanBus.sqlite";
    /**
     * Empty until setDBPath runs. Every query here and DBdownloader's file write use this path, so
     * setDBPath must be called with a Context first or the queries return empty lists.
     */
    public static String DB_PATH = "";

    public static void setDBPath(Context context){
        DB_PATH = context.getFilesDir() + "/" + DB_NAME;
    }

    public static ArrayList<Station> getStationList(String search_text){

        ArrayList<Station> stationList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Substring match on either column, with bound arguments. Searching "12" finds station
            // numbers such as "112" and "1203", as well as names that contain "12".
            cursor = db.rawQuery("SELECT * FROM station WHERE station_name LIKE ? OR station_number LIKE ?",
                    new String[]{"%" + search_text + "%", "%" + search_text + "%"});

            while (cursor.moveToNext()) {
                Station station = new Station();
                for (String key : cursor.getColumnNames()) {
                    station.setProperty(key, cursor.getString(cursor.getColumnIndex(key)));
                }
                stationList.add(station);
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return stationList;
    }

    public static ArrayList<Route> getRouteList(String search_text){

        ArrayList<Route> routeList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Prefix match only: "1" finds routes numbered "1", "10" and "100" but not "21". Rows
            // with the same number stay together and are ordered by direction.
            cursor = db.rawQuery("SELECT * FROM route WHERE route_number LIKE ? ORDER BY route_number ASC, route_direction ASC",
                    new String[]{search_text + "%"});

            while (cursor.moveToNext()) {
                Route route = new Route();
                for (String key : cursor.getColumnNames()) {
                    route.setProperty(key, cursor.getString(cursor.getColumnIndex(key)));
                }
                routeList.add(route);
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return routeList;
    }

    public static ArrayList<Station> getALlStationList(){
        ArrayList<Station> stationList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Rows whose latitude or longitude is zero or negative are left out, so every station
            // returned has positive coordinates.
            cursor = db.query("station", null, "latitude > 0 AND longitude > 0", null, null, null, null);

            while (cursor.moveToNext()) {
                Station station = new Station();
                for (String key : cursor.getColumnNames()) {
                    int index = cursor.getColumnIndex(key);
                    if(index >= 0)
                        station.setProperty(key, cursor.getString(index));
                }
                stationList.add(station);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return stationList;
    }
}
