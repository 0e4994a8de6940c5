/*
 * Shows a small share/delete menu as a dialog over a map. Before showing it, the caller sets the
 * raw data and the AMap instance, and optionally a position and a delete callback. Tapping share
 * needs a network connection and a logged-in user. It then takes a map screenshot, saves it to a
 * fixed temporary path, and opens ShareActivity with the raw data, the type "gps" and that path,
 * closing the dialog once the screenshot has arrived. Tapping delete only dismisses the dialog.
 */
package com.lanbetro.tv.Carcam.ui.share.dialogfragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.AMap;
import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.common.utils.BitmapUtil;
import com.lanbetro.tv.Carcam.common.utils.NetUtil;
import com.lanbetro.tv.Carcam.common.utils.PreferencesUtil;
import com.lanbetro.tv.Carcam.common.utils.ToastUtil;
import com.lanbetro.tv.Carcam.ui.share.ShareActivity;
import com.lanbetro.tv.Carcam.ui.tab.adapter.LvGspAdapter;

/**
 * 详情：地图分享
 */

public class youji_share_delete extends DialogFragment {
    private final String TAG = "youji_share_delete";
    /**
     * Passed unchanged to ShareActivity under the "dataRaw" extra.
     */
    private String dataRaw;
    private int position;
    /**
     * Source of the screenshot; if it is never set, sharing only logs an error.
     */
    private AMap amap;
    private LvGspAdapter.DeleteYoujiCallBack deleteYoujiCallBack;

    public void setDataRaw(String dataRaw) {
        this.dataRaw = dataRaw;
    }

    public void setAmap(AMap amap) {
        this.amap = amap;
    }

    public void setDeleteYoujiCallBack(LvGspAdapter.DeleteYoujiCallBack deleteYoujiCallBack) {
        this.deleteYoujiCallBack = deleteYoujiCallBack;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Removing the title and making the window background transparent lets the layout's own
        // shapes show without the default dialog frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.youji_share_delete, null);
        RelativeLayout share = (RelativeLayout) view.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection a toast appears. With one, a user who is not logged in gets
                // no feedback and nothing happens.
                if (!NetUtil.hasNetEx(getActivity())) {
                    ToastUtil.getShortToast(getActivity(), R.string.error_internet);
                } else {
                    PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                    if (preferencesUtil.ifUserIsLogined()) {
                        MakeMapScreenShot();
                    }
                }
            }
        });

        RelativeLayout delete = (RelativeLayout) view.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * 截图并分享
     */
    private void MakeMapScreenShot() {
        if (amap == null) {
            Log.e(TAG, "截图失败");
        } else {
            // The screenshot arrives asynchronously in this listener, so saving, starting the
            // activity and dismissing all happen there, not right after this call.
            amap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {

                    // The same temporary file is overwritten on each share and read by
                    // ShareActivity through the "path" extra.
                    BitmapUtil.saveBitmapToSDCard(bitmap, Constant.z_constant.TEMP_AMAP_SCREEN_SHORT);
                    Log.e(TAG, "保存地图截图成功");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ShareActivity.class);
                    intent.putExtra("dataRaw", dataRaw);
                    Log.d("devlog", "保存截图成功，传递数据" + dataRaw);
                    intent.putExtra("sentType", "gps");
                    intent.putExtra("path", Constant.z_constant.TEMP_AMAP_SCREEN_SHORT);
                    startActivity(intent);
                    // Dismissing only after startActivity keeps getActivity available for building
                    // the intent above.
                    dismiss();
                }
            });
        }
    }
}
