/*
 * A bus stop held as a property map, with its display name and an identity check by station_id.
 */
package com.SyvaLio.CheonanBus.Station;

import com.SyvaLio.CheonanBus.Common.Obj;

import org.json.JSONObject;

public class Station extends Obj {
    public Station() {
        super();
    }

    public Station(JSONObject dic) {
        super(dic);
    }

    public String getStationName() {
        return getProperty("station_name");
    }

    /**
     * Same station when the station_id matches, whether it came from the DB, the BIS or the app's
     * server.
     */
    public boolean equal(Station station) {
        // Named equal, not equals, so collection methods such as contains and indexOf don't call
        // it.
        return getProperty("station_id").equals(station.getProperty("station_id"));
    }
}
