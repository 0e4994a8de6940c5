/*
 * Event object with a tag fixed at construction, a settable file name and a list of album items.
 * Receivers read these values through the getters.
 */
package com.lanbetro.tv.Carcam.common;

import com.lanbetro.tv.Carcam.framework.presenter.model.MachineBitmap;

import java.util.List;

public class AlbumDeleteEvent {
    private final String TAG;
    private String filename;
    private List<MachineBitmap> imageList;

    public AlbumDeleteEvent(String tag) {
        TAG = tag;
    }

    public String getTAG() {
        return TAG;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public List<MachineBitmap> getImageList() {
        return imageList;
    }
}
