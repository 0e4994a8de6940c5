package com.lanbetro.tv.Carcam.ui.tab.adapter;

/**
 * The trips' list; the map share dialog keeps its delete callback.
 */
public class LvGspAdapter {

    public interface DeleteYoujiCallBack {
    }
}
