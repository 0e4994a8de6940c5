package com.lanbetro.tv.Carcam.ui.trace.utils;

import com.lanbetro.tv.Carcam.common.utils.PreferencesUtil;
import com.lanbetro.tv.Carcam.framework.presenter.modelImpl.NotesDataHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The camera's GPS files. A file is lines; a line "#" opens each trip, then one point a line:
 * yyyyMMddHHmmss,latitude,longitude,speed.
 */
public class GpsUtils {

    /** The camera's GPS list: "gpsfolder" (String) and "gpsdata" (HashSet of file names). */
    public static HashMap<String, Object> parseGpsJson(String raw) throws JSONException {
        JSONObject father = new JSONObject(raw);
        HashMap<String, Object> map = new HashMap<>();
        map.put("gpsfolder", father.getString("gpsfolder"));
        JSONArray data = father.getJSONArray("gpsdata");
        HashSet<String> files = new HashSet<>();
        for (int i = 0; i < data.length(); i++) {
            files.add(data.getString(i));
        }
        map.put("gpsdata", files);
        return map;
    }

    /** Stores one trip, its points joined by "!", for the signed-in user; an empty or stored trip is skipped. */
    public static void newProcessYIduanLuCheng(PreferencesUtil preferencesUtil, StringBuilder trip, NotesDataHelper notes) {
        String points = trip.toString();
        if (points.isEmpty() || notes.tripExists(points)) {
            return;
        }
        notes.insertTrip(preferencesUtil.getUserId(), points.split(",")[0], points);
    }
}
