/*
 * Binds the camera's clip beans to grid cells that show the cover and file name. A cell is marked
 * when choose mode is on and its bean is in the selection set picked by type.
 */
package com.lanbetro.tv.Carcam.ui.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetro.common.Carcam.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.videolan.libvlc.VLCApplication;

/**
 * A grid of the camera's clips: each cell the cover, the file name, and in choose mode a mark when chosen.
 */
public class GridViewLoopVideoAdapter extends BaseAdapter {
    private final Context context;
    private List<OnlineVideoBean> list = new ArrayList<>();
    /** 0 loop, 1 related, 2 exception: which selection marks a cell. */
    private int type;
    private boolean multiSelectMode;

    public GridViewLoopVideoAdapter(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setList(List<OnlineVideoBean> list) {
        // Keeps the caller's list itself, so later changes to that list appear after
        // notifyDataSetChanged.
        this.list = list;
    }

    public void setMultiSelectMode(boolean multiSelectMode) {
        this.multiSelectMode = multiSelectMode;
    }

    private HashSet<OnlineVideoBean> selectedSet() {
        // Any type other than 0 or 1 falls through to the exception set; type 2 and type 5 both
        // land there.
        return type == 0 ? VLCApplication.OnlineLoopSelectedSet
                : type == 1 ? VLCApplication.OnlineRelateSelectedSet : VLCApplication.OnlineExceptionSelectedSet;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : View.inflate(context, R.layout.item_online_video, null);
        OnlineVideoBean bean = list.get(position);
        // The cover is fetched from the bean's cover_url through the image loader.
        ImageLoader.getInstance().displayImage(bean.getCover_url(), (ImageView) cell.findViewById(R.id.iv_cover));
        ((TextView) cell.findViewById(R.id.tv_name)).setText(bean.getFilename());
        // Visibility is set on every bind, so a recycled cell never keeps the mark of the bean it
        // showed before. Membership is by instance, since OnlineVideoBean defines no equals.
        cell.findViewById(R.id.iv_selected).setVisibility(multiSelectMode && selectedSet().contains(bean) ? View.VISIBLE : View.GONE);
        return cell;
    }
}
