/*
 * Represents one stop on a route as a property bag inherited from Obj, and converts it into a
 * Station for screens that work with stations.
 */
package com.SyvaLio.CheonanBus.Stop;

import com.SyvaLio.CheonanBus.Common.Obj;
import com.SyvaLio.CheonanBus.Station.Station;

import org.json.JSONObject;

public class Stop extends Obj {
    public Stop() {}
    public Stop(JSONObject data) { super(data); }

    /**
     * Copies six station keys into a fresh Station, while route-only keys such as stop_seq,
     * is_exist_bus and car_number stay behind.
     */
    public Station getStation() {
        Station station = new Station();
        station.setProperty("station_id", getProperty("station_id"));
        station.setProperty("station_number", getProperty("station_number"));
        station.setProperty("station_name", getProperty("station_name"));
        station.setProperty("next_station_name", getProperty("next_station_name"));
        station.setProperty("latitude", getProperty("latitude"));
        station.setProperty("longitude", getProperty("longitude"));
        return station;
    }
}
