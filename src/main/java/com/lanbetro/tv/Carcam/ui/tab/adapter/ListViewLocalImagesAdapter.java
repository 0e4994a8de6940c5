/*
 * Builds one list row per day from a flat list in which each day's date separator item is followed
 * by that day's photos. dayMap gives the separator's index for each row position. getView walks
 * forward from that index to the next separator, laying out thumbnails four to a line, each a
 * quarter of the screen width. The selection lives in a set held by VLCApplication, so marks
 * survive row rebuilds. Subclasses swap that set, the thumbnail source and the tap action.
 */
package com.lanbetro.tv.Carcam.ui.tab.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.AlbumDeleteEvent;
import com.lanbetro.tv.Carcam.framework.presenter.model.MachineBitmap;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.VLCApplication;

/**
 * One row a day: the date row's text and that day's photos, four a line. In choose mode a tap toggles the
 * photo in the selection.
 */
public class ListViewLocalImagesAdapter extends BaseAdapter {
    private static final int COLUMNS = 4;
    protected final Context context;
    /**
     * getCount returns this value, so it must equal the number of positions in dayMap; otherwise
     * getView looks up a missing key and unboxing null throws.
     */
    private int daySum;
    private Map<Integer, Integer> dayMap = new HashMap<>();
    private List<MachineBitmap> list = new ArrayList<>();
    private boolean multiSelect;

    public ListViewLocalImagesAdapter(Context context) {
        this.context = context;
    }

    public void setDaySum(int daySum) {
        this.daySum = daySum;
    }

    /** Day ordinal to the index of its date row in the list. */
    public void setDayMap(Map<Integer, Integer> dayMap) {
        this.dayMap = dayMap;
    }

    /** Keeps a copy: the album removes deleted items from its own list on another thread. */
    public void setImageList(List<MachineBitmap> list) {
        this.list = new ArrayList<>(list);
    }

    public void setMulti_Select(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    protected HashSet<MachineBitmap> selectedSet() {
        return VLCApplication.localImageObjSelectedSet;
    }

    protected String thumbnailOf(MachineBitmap item) {
        return item.getFilePath();
    }

    /** A tap outside choose mode. */
    protected void open(MachineBitmap item) {
    }

    @Override
    public int getCount() {
        return daySum;
    }

    @Override
    public Object getItem(int position) {
        // Returns the day's separator item, not a photo.
        return list.get(dayMap.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.item_album_day, null);
        int start = dayMap.get(position);
        ((TextView) row.findViewById(R.id.tv_date)).setText(list.get(start).getDataSepaterDate());
        LinearLayout items = (LinearLayout) row.findViewById(R.id.ll_items);
        // Rows are recycled through convertView, so the old cells are cleared before the day's
        // photos are added.
        items.removeAllViews();
        // Cells are square: with a WIDTH of 1080, each is 270 by 270.
        int size = VLCApplication.getInstrance().WIDTH / COLUMNS;
        LinearLayout line = null;
        // n counts the photos within the day. If a separator is at 0, its photos are at 1 to 6 and
        // the next separator is at 7, lines start at n 0 and 4, giving a line of four and then a
        // line of two.
        for (int i = start + 1, n = 0; i < list.size() && !list.get(i).isIfDataSepater(); i++, n++) {
            if (n % COLUMNS == 0) {
                line = new LinearLayout(context);
                items.addView(line);
            }
            line.addView(cell(list.get(i)), new LinearLayout.LayoutParams(size, size));
        }
        return row;
    }

    private View cell(final MachineBitmap item) {
        View cell = View.inflate(context, R.layout.item_album_cell, null);
        ImageLoader.getInstance().displayImage("file://" + thumbnailOf(item), (ImageView) cell.findViewById(R.id.iv_thumb));
        final View mark = cell.findViewById(R.id.iv_selected);
        mark.setVisibility(multiSelect && selectedSet().contains(item) ? View.VISIBLE : View.GONE);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!multiSelect) {
                    open(item);
                    return;
                }
                // remove returns false when the item was not chosen, so one tap adds it and the
                // next tap removes it.
                if (!selectedSet().remove(item)) {
                    selectedSet().add(item);
                }
                mark.setVisibility(selectedSet().contains(item) ? View.VISIBLE : View.GONE);
                // Announces the change so that a listener can update the shown count of chosen
                // items.
                EventBus.getDefault().post(new AlbumDeleteEvent("updateSelectSum"));
            }
        });
        return cell;
    }
}
