package com.lanbetro.tv.Carcam.ui.tab;

import android.content.Context;
import android.widget.ImageView;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.utils.ImageOptionUtils;
import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommService;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 详情：各个型号加载不同图片
 */
public class ModelImageLoad {

    public static void loadMedelImage(Context context,ImageView view){

        // Only the CARCAMGPS resource is uppercased before comparison; the other names are
        // compared as stored.
        String model = TCPCommService.ProductModel.trim().toUpperCase();
        // First match wins, so a model string containing both the MC1 and MC3 names gets the mc1
        // picture.
        if(model.contains(context.getResources().getString(R.string.MC1))||model.contains(context.getResources().getString(R.string.MC2)) ){
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.mc1, view, ImageOptionUtils.getf1OptionNoLoadandOril(R.drawable.mc1));

        }
        else if(model.contains(context.getResources().getString(R.string.MC3)) ){
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.mc3, view, ImageOptionUtils.getf1OptionNoLoadandOril(R.drawable.mc3));

        }
        else if(model.contains(context.getResources().getString(R.string.MC6)) ){
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.mc6, view, ImageOptionUtils.getf1OptionNoLoadandOril(R.drawable.mc6));

        }else if (model.contains(context.getResources().getString(R.string.CARCAMGPS).toUpperCase())) {
            // Same picture as the MC1/MC2 branch and the fallback.
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.mc1, view, ImageOptionUtils.getf1OptionNoLoadandOril(R.drawable.mc1));

        }else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.mc1, view, ImageOptionUtils.getf1OptionNoLoadandOril(R.drawable.mc1));

        }
    }
}
