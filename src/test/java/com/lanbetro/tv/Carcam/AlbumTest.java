package com.lanbetro.tv.Carcam;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommService;
import com.lanbetro.tv.Carcam.ui.MainActivity;
import com.lanbetro.tv.Carcam.ui.tab.TabMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends CameraTestBase {

    @Test
    public void startsOnTheAlbumWithTheLinkUp() {
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof TabMedia);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_media)).getAdapter().getCount());
        waitFor(() -> Constant.CarRecordContant.bConnected && TCPCommService.ProductModel.equals("MC1 GPS"));
        waitFor(() -> activity.findViewById(R.id.container_no_media_tip).getVisibility() == View.VISIBLE);
    }
}
