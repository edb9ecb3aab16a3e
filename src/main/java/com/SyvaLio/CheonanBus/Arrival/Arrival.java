/*
 * Holds one bus arrival row as a property bag inherited from Obj, built either empty or from a
 * JSON object, and turns its route fields into a separate Route.
 */
package com.SyvaLio.CheonanBus.Arrival;

import com.SyvaLio.CheonanBus.Common.Obj;
import com.SyvaLio.CheonanBus.Route.Route;

import org.json.JSONObject;

public class Arrival extends Obj {
    public Arrival() {
        super();
    }

    public Arrival(JSONObject dic) {
        super(dic);
    }

    /**
     * Copies only the six route keys; timing keys such as remain_time and is_arrival stay on the
     * Arrival.
     */
    public Route getRoute() {
        Route route = new Route();
        route.setProperty("route_id", getProperty("route_id"));
        route.setProperty("route_class", getProperty("route_class"));
        route.setProperty("route_id2", getProperty("route_id2"));
        route.setProperty("route_number", getProperty("route_number"));
        route.setProperty("route_direction", getProperty("route_direction"));
        route.setProperty("area_code", getProperty("area_code"));
        return route;
    }
}
