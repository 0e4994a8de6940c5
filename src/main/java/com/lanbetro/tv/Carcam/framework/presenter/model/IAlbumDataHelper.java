package com.lanbetro.tv.Carcam.framework.presenter.model;

public interface IAlbumDataHelper {
    /** Records a photo name as downloaded, so that it is not fetched again. */
    void insertOneRecord(String fileName);
}
