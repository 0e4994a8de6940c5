/*
 * Parses the camera's photo-list JSON into name-and-URL pairs for downloading.
 */
package com.lanbetro.tv.Carcam.common.utils;

import com.lanbetro.tv.Carcam.framework.presenter.model.NewFirmwareImagejson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.VLCApplication;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    /**
     * The camera's photo list, {"jpgfolder":…,"jpgdata":[{"filename":…}]}, as photos with their URLs;
     * null for a malformed reply.
     */
    public static List<NewFirmwareImagejson> parseNewFirmwareImageJson(String raw) {
        try {
            JSONObject father = new JSONObject(raw);
            String folder = father.getString("jpgfolder");
            JSONArray data = father.getJSONArray("jpgdata");
            List<NewFirmwareImagejson> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                String name = data.getJSONObject(i).getString("filename");
                list.add(new NewFirmwareImagejson(name, "http://" + VLCApplication.getInstrance().ip + "/" + folder + "/" + name));
            }
            return list;
        } catch (JSONException e) {
            // A missing key or a wrong type anywhere gives null rather than a partial list, so
            // callers must check for null.
            return null;
        }
    }
}
