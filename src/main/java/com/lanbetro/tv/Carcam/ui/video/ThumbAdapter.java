/*
 * Lists thumbnail image files for a strip, loading each one from local storage into a recycled
 * ImageView.
 */
package com.lanbetro.tv.Carcam.ui.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanbetro.common.Carcam.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The strip of a clip's thumbnails, from their files.
 */
public class ThumbAdapter extends BaseAdapter {
    private final Context context;
    private List<String> files;

    public ThumbAdapter(Context context, List<String> files) {
        this.context = context;
        this.files = files;
    }

    /**
     * Only swaps the list reference; the strip shows the new files once the caller calls
     * notifyDataSetChanged.
     */
    public void setFiles(List<String> files) {
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the root view of item_thumb to be an ImageView. Recycled views are
        // reused as they are, and only their image is replaced.
        ImageView view = (ImageView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
        ImageLoader.getInstance().displayImage("file://" + files.get(position), view);
        return view;
    }
}
