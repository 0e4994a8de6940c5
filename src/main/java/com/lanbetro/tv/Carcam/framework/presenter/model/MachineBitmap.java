/*
 * Holds one album entry, either a photo or clip or a date row, with its paths, name and type
 * flags. It sorts newest first by its stored date text.
 */
package com.lanbetro.tv.Carcam.framework.presenter.model;

/**
 * A photo or clip of the album, or a date row (ifDataSepater). An item keeps its date
 * (yyyy-MM-dd HH:mm:ss) in dataSepaterDate, a date row its date text; items order newest first.
 */
public class MachineBitmap implements Comparable<MachineBitmap> {
    private boolean ifDataSepater;
    private String dataSepaterDate;
    private String filePath;
    private String relatedPath;
    private String fileName;
    private boolean ifMp4;
    private int videoType;

    @Override
    public int compareTo(MachineBitmap another) {
        // A missing date is treated as "", which sorts below any date, so after the reversal below
        // undated entries go last.
        String mine = dataSepaterDate == null ? "" : dataSepaterDate;
        String other = another.dataSepaterDate == null ? "" : another.dataSepaterDate;
        // The comparison is reversed to give newest first. For example, with this entry dated
        // 2020-01-01 and the other dated 2020-01-02, the result is positive, so the later day
        // comes first.
        return other.compareTo(mine);
    }

    public boolean isIfDataSepater() {
        return ifDataSepater;
    }

    public void setIfDataSepater(boolean ifDataSepater) {
        this.ifDataSepater = ifDataSepater;
    }

    public String getDataSepaterDate() {
        return dataSepaterDate;
    }

    public void setDataSepaterDate(String dataSepaterDate) {
        this.dataSepaterDate = dataSepaterDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRelatedPath() {
        return relatedPath;
    }

    public void setRelatedPath(String relatedPath) {
        this.relatedPath = relatedPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIfMp4(boolean ifMp4) {
        this.ifMp4 = ifMp4;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
