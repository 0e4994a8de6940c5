package com.lanbetro.tv.Carcam.ui.video.adapter;

import java.io.Serializable;

/**
 * A clip on the camera: its file name, the URLs of the clip and its cover, and where it is downloaded to.
 */
public class OnlineVideoBean implements Serializable, Comparable<OnlineVideoBean> {
    private String filename;
    private String mp4_url;
    private String cover_url;
    /** 0 related (gesture folder), 1 exception. */
    private int vType;
    /** "commonvideo" or "alarmvideo": which list of the camera it came from. */
    private String videoType;
    private String setTargetFileDirectorPath;
    /** The tab it was shown in. */
    private int tag;

    @Override
    public int compareTo(OnlineVideoBean another) {
        return String.valueOf(filename).compareTo(String.valueOf(another.filename));
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMp4_url() {
        return mp4_url;
    }

    public void setMp4_url(String mp4_url) {
        this.mp4_url = mp4_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getvType() {
        return vType;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getSetTargetFileDirectorPath() {
        return setTargetFileDirectorPath;
    }

    public void setSetTargetFileDirectorPath(String setTargetFileDirectorPath) {
        this.setTargetFileDirectorPath = setTargetFileDirectorPath;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
