/*
 * Plays the clip at the videourl extra and offers one menu action that depends on the type extra.
 * For type 1 the action posts the bean extra on the EventBus and closes the screen. Otherwise it
 * opens the cutting screen on the same path.
 */
package com.lanbetro.tv.Carcam.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.ui.video.process.VideoProcessActivity;

import de.greenrobot.event.EventBus;

import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

/**
 * The player. Extras: videourl; type 1 for a clip on the camera (with its bean), 0 for a local one. Its one
 * action downloads an online clip (back on the list screen) or cuts a local one.
 */
public class IjkVideoLocalActivity extends Activity {
    private IjkVideoView videoView;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijk_video_local);
        // Defaults to 0, so a caller that leaves out type gets the local behaviour and the cut
        // action.
        type = getIntent().getIntExtra("type", 0);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("videourl"));
        videoView.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, type == 1 ? R.string.download : R.string.cut)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != Menu.FIRST) {
            return super.onOptionsItemSelected(item);
        }
        if (type == 1) {
            // The serializable bean extra is posted on the default EventBus for whichever
            // subscriber handles that type. Finishing returns to the screen that launched the
            // player.
            EventBus.getDefault().post(getIntent().getSerializableExtra("bean"));
            finish();
        } else {
            startActivity(new Intent(this, VideoProcessActivity.class).putExtra("videourl", getIntent().getStringExtra("videourl")));
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the player when the screen is destroyed, so playback and its resources end with
        // the activity.
        videoView.release(true);
        super.onDestroy();
    }
}
