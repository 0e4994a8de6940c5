package com.lanbetro.tv.Carcam.common.bean;

/**
 * Progress of a download, posted on EventBus: a tag, and index out of sum.
 */
public class NoteAlbum {
    private String tag;
    private int index;
    private int sum;

    public NoteAlbum() {
    }

    public NoteAlbum(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
