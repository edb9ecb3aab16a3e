/*
 * Keeps four user lists: recently searched stations and routes, and bookmarked stations and
 * routes. Each is stored as one JSON array string in the "preferences" SharedPreferences file, the
 * same file DBdownloader uses for "DBVersion". Every operation reads the whole array back into
 * objects, changes the list in memory and rewrites the whole string. Lists are newest-first,
 * duplicates are decided by the objects' equal method, and nothing here limits their length.
 */
package com.SyvaLio.CheonanBus.Common;

import android.content.Context;
import android.content.SharedPreferences;

import com.SyvaLio.CheonanBus.Route.Route;
import com.SyvaLio.CheonanBus.Station.Station;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class UseLogManager {
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    private static void logError(Exception e) {
        e.printStackTrace();
    }

    /**
     * Returns an empty list when the key is absent. If the stored text is not valid JSON, or an
     * element is not an object, the error is printed and the stations parsed before it are
     * returned.
     */
    public static ArrayList<Station> getReceentSearchedStationList(Context context) {
        ArrayList<Station> result = new ArrayList<>();
        String recentSearchedStationListJson = getPreferences(context).getString("recentSearchedStationList", "");
        if (!recentSearchedStationListJson.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(recentSearchedStationListJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.add(new Station(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                logError(e);
            }
        }
        return result;
    }

    private static boolean isSearchedStation(Context context, Station station) {
        for (Station searchedStation : getReceentSearchedStationList(context)) {
            if (station.equal(searchedStation)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A station that is already present stays where it is rather than moving to the front; a new
     * one goes to index 0. The list is read twice, once by the check and once here.
     */
    public static void addRecentSearchedStation(Context context, Station station) {
        if (isSearchedStation(context, station))
            return;
        ArrayList<Station> recentSearchedStationList = getReceentSearchedStationList(context);
        recentSearchedStationList.add(0, station);
        updateRecentSearchedStationList(context, recentSearchedStationList);
    }

    /**
     * Overwrites the stored array with exactly the given list, in its order. apply makes the new
     * value visible to later reads at once while the disk write finishes in the background.
     */
    public static void updateRecentSearchedStationList(Context context, ArrayList<Station> recentSrchdStationList) {
        JSONArray jsonArray = new JSONArray();
        for (Station station : recentSrchdStationList) {
            jsonArray.put(station.getJSON());
        }
        getPreferences(context).edit().putString("recentSearchedStationList", jsonArray.toString()).apply();
    }

    /**
     * Follows the same rules as the station reader: an absent key gives an empty list, and
     * malformed JSON gives the routes parsed so far.
     */
    public static ArrayList<Route> getReceentSearchedRouteList(Context context) {
        ArrayList<Route> result = new ArrayList<>();
        String recentSearchedRouteListJson = getPreferences(context).getString("recentSearchedRouteList", "");
        if (!recentSearchedRouteListJson.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(recentSearchedRouteListJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.add(new Route(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                logError(e);
            }
        }
        return result;
    }

    private static boolean isSearchedRoute(Context context, Route route) {
        for (Route searchedRoute : getReceentSearchedRouteList(context)) {
            if (route.equal(searchedRoute)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: with [A, B] stored, adding C gives [C, A, B], and adding B again leaves [A, B]
     * unchanged.
     */
    public static void addRecentSearchedRoute(Context context, Route route) {
        if (isSearchedRoute(context, route))
            return;
        ArrayList<Route> recentSearchedRouteList = getReceentSearchedRouteList(context);
        recentSearchedRouteList.add(0, route);
        updateRecentSearchedRouteList(context, recentSearchedRouteList);
    }

    /**
     * Each Route is stored through getJSON, so its properties round-trip as strings and null
     * values come back as empty strings.
     */
    public static void updateRecentSearchedRouteList(Context context, ArrayList<Route> recentSrchdRouteList) {
        JSONArray jsonArray = new JSONArray();
        for (Route route : recentSrchdRouteList) {
            jsonArray.put(route.getJSON());
        }
        getPreferences(context).edit().putString("recentSearchedRouteList", jsonArray.toString()).apply();
    }

    public static ArrayList<Station> getBookmarkStationList(Context context) {
        ArrayList<Station> result = new ArrayList<>();
        String bookmarkStationListJson = getPreferences(context).getString("bookmarkStationList", "");
        if (!bookmarkStationListJson.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(bookmarkStationListJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.add(new Station(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                logError(e);
            }
        }
        return result;
    }

    /**
     * Linear scan that parses the whole stored list on every call.
     */
    public static boolean isBookmarkStation(Context context, Station station) {
        for (Station bookmarkedStation : getBookmarkStationList(context)) {
            if (station.equal(bookmarkedStation)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the station is already bookmarked; otherwise it becomes the first
     * bookmark.
     */
    public static void addBookmarkStation(Context context, Station station) {
        if (isBookmarkStation(context, station))
            return;
        ArrayList<Station> bookmarkStationList = getBookmarkStationList(context);
        bookmarkStationList.add(0, station);
        updateBookmarkStationList(context, bookmarkStationList);
    }

    /**
     * removeIf drops every stored entry equal to the station, so duplicates written through the
     * update method are removed too. The list is rewritten even when nothing matched.
     */
    public static void deleteBookmarkStation(Context context, Station station) {
        // 해당 정류장을 북마크 목록에서 제거
        ArrayList<Station> bookmarkedStations = getBookmarkStationList(context);
        bookmarkedStations.removeIf(s -> s.equal(station));
        updateBookmarkStationList(context, bookmarkedStations);
    }

    /**
     * Callers can reorder or trim bookmarks by passing the list they want kept; the previous value
     * is replaced, not merged.
     */
    public static void updateBookmarkStationList(Context context, ArrayList<Station> bookmarkStationList) {
        JSONArray jsonArray = new JSONArray();
        for (Station station : bookmarkStationList) {
            jsonArray.put(station.getJSON());
        }
        getPreferences(context).edit().putString("bookmarkStationList", jsonArray.toString()).apply();
    }

    public static ArrayList<Route> getBookmarkRouteList(Context context) {
        ArrayList<Route> result = new ArrayList<>();
        String bookmarkRouteListJson = getPreferences(context).getString("bookmarkRouteList", "");
        if (!bookmarkRouteListJson.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(bookmarkRouteListJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.add(new Route(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                logError(e);
            }
        }
        return result;
    }

    public static boolean isBookmarkRoute(Context context, Route route) {
        for (Route bookmarkedRoute : getBookmarkRouteList(context)) {
            if (route.equal(bookmarkedRoute)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the route at index 0 unless an equal route is already bookmarked.
     */
    public static void addBookmarkRoute(Context context, Route route) {
        if (isBookmarkRoute(context, route))
            return;
        ArrayList<Route> bookmarkRouteList = getBookmarkRouteList(context);
        bookmarkRouteList.add(0, route);
        updateBookmarkRouteList(context, bookmarkRouteList);
    }

    /**
     * Removes all equal routes and rewrites the list, leaving it unchanged when the route was not
     * bookmarked.
     */
    public static void deleteBookmarkRoute(Context context, Route route) {
        // 노선 리스트에서 해당 노선 삭제
        ArrayList<Route> bookmarkedRoutes = getBookmarkRouteList(context);
        bookmarkedRoutes.removeIf(r -> r.equal(route));

        // SharedPreferences 업데이트
        updateBookmarkRouteList(context, bookmarkedRoutes);
    }

    /**
     * An empty list is written as "[]", which the reader parses back into an empty list.
     */
    public static void updateBookmarkRouteList(Context context, ArrayList<Route> bookmarkRouteList) {
        JSONArray jsonArray = new JSONArray();
        for (Route route : bookmarkRouteList) {
            jsonArray.put(route.getJSON());
        }
        getPreferences(context).edit().putString("bookmarkRouteList", jsonArray.toString()).apply();
    }
}
