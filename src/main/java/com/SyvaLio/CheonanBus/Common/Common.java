/*
 * Static helpers that convert between flat string maps and JSON objects and that measure the
 * distance between two coordinates.
 */
package com.SyvaLio.CheonanBus.Common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {

    public static final String SERVER_URL = "http://app-server.example/CheonanBus";

    /**
     * Each value is stored as its toString text, so a nested object becomes its JSON text and a
     * JSON null becomes the string "null". A key whose read throws is skipped.
     */
    public static HashMap<String, String> JSONToHashMap(JSONObject json){
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keysIter = json.keys();
        while(keysIter.hasNext()){
            try {
                String key = keysIter.next();
                String value = json.get(key).toString();
                if (value == null)
                    value = "";
                map.put(key, value);
            } catch (Exception ignore){}
        }
        return map;
    }

    public static JSONObject hashMapToJSON(HashMap<String, String > map){
        JSONObject json = new JSONObject();
        Set<String> keys = map.keySet();
        for(String key : keys) {
            String val = map.get(key);
            if(val == null)
                val = "";
            try {
                json.put(key, val);
            } catch (JSONException ignore) {}
        }
        return json;
    }

    /**
     * Spherical law of cosines: the central angle in degrees is scaled to statute miles (60 ×
     * 1.1515 per degree) and then to metres. Clamping to 1.0 stops rounding from making acos
     * return NaN for identical points. Example: two points one degree of latitude apart give about
     * 111,190 m.
     */
    public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2)) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));

        dist = Math.acos(Math.min(dist, 1.0));
        dist = Math.toDegrees(dist);
        dist = dist * 60.0 * 1.1515 * 1609.344;   // meter

        return dist;
    }
}
