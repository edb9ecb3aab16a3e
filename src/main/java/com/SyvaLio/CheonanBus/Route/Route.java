/*
 * A bus route held as a property map and read by key: the number for display, a colour chosen by
 * area code, and an identity check over three keys.
 */
package com.SyvaLio.CheonanBus.Route;

import android.graphics.Color;

import com.SyvaLio.CheonanBus.Common.Obj;

import org.json.JSONObject;

public class Route extends Obj {
    public Route() {
        super();
    }

    public Route(JSONObject dic) {
        super(dic);
    }

    public String getRouteNumber() {
        return getProperty("route_number");
    }

    /**
     * Routes of area code 288 (아산) in green, the city's routes in blue.
     */
    public int getRouteColor() {
        if(getProperty("area_code").equals("288"))
            return Color.parseColor("#2e7d32");
        return Color.parseColor("#1565c0");
    }

    /**
     * Same route when route_id, route_class and area_code match, the fields the app's requests
     * identify a route by.
     */
    public boolean equal(Route route) {
        // Named equal, not equals, so ArrayList.contains, indexOf and remove don't use it; callers
        // must call it directly.
        return getProperty("route_id").equals(route.getProperty("route_id"))
                && getProperty("route_class").equals(route.getProperty("route_class"))
                && getProperty("area_code").equals(route.getProperty("area_code"));
    }
}
