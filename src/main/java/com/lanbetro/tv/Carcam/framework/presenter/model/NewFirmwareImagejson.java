/*
 * Holds a file name and its URL, set once in the constructor and read back through the two
 * getters; there are no setters.
 */
package com.lanbetro.tv.Carcam.framework.presenter.model;

/**
 * A photo in the camera's photo list.
 */
public class NewFirmwareImagejson {
    private String fileName;
    private String url;

    public NewFirmwareImagejson(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
