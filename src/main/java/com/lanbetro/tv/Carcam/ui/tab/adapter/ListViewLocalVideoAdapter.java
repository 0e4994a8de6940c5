package com.lanbetro.tv.Carcam.ui.tab.adapter;

import android.content.Context;
import android.content.Intent;

import com.lanbetro.tv.Carcam.framework.presenter.model.MachineBitmap;
import com.lanbetro.tv.Carcam.ui.video.IjkVideoLocalActivity;

import java.util.HashSet;
import java.util.List;

import org.videolan.libvlc.VLCApplication;

/**
 * The clips' rows: as the photos', with each clip's thumbnail and the clips' selection.
 */
public class ListViewLocalVideoAdapter extends ListViewLocalImagesAdapter {

    public ListViewLocalVideoAdapter(Context context) {
        super(context);
    }

    public void setVideoList(List<MachineBitmap> list) {
        setImageList(list);
    }

    @Override
    protected HashSet<MachineBitmap> selectedSet() {
        return VLCApplication.localVideoObjSelectedSet;
    }

    /** Outside choose mode a tap plays the clip, where it can be cut. */
    @Override
    protected void open(MachineBitmap item) {
        context.startActivity(new Intent(context, IjkVideoLocalActivity.class)
                .putExtra("videourl", item.getFilePath()).putExtra("type", 0));
    }

    @Override
    protected String thumbnailOf(MachineBitmap item) {
        return item.getRelatedPath();
    }
}
