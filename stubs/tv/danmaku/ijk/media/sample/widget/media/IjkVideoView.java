// Stand-in for the IjkVideoView of the ijkplayer sample, which no registry serves. It renders nothing: it keeps
// the path, the playing state and the position (advancing with the clock while playing), reports the rendering
// start after the first start() on a newly opened path and the completion when the position reaches the clip's length.
package tv.danmaku.ijk.media.sample.widget.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Nothing is decoded or drawn in this stub, unlike the ijkplayer sample's view, which plays the
 * file through a media player. Here the listeners receive this view itself as the player.
 */
public class IjkVideoView extends FrameLayout implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private long duration = -1;
    private long position;
    private long startedAt = -1;
    private boolean rendered;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            startedAt = -1;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkVideoView.this);
            }
        }
    };

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.path = path;
        position = 0;
        rendered = false;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            duration = -1;
        }
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void start() {
        if (path == null || isPlaying()) {
            return;
        }
        play();
        if (rendered) {
            return;
        }
        rendered = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(IjkVideoView.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    private void play() {
        startedAt = SystemClock.uptimeMillis();
        if (duration >= 0) {
            handler.postDelayed(completion, Math.max(0, duration - position));
        }
    }

    public void pause() {
        position = getCurrentPosition();
        startedAt = -1;
        handler.removeCallbacks(completion);
    }

    public void resume() {
        setVideoPath(path);
    }

    public void stopPlayback() {
        pause();
        position = 0;
    }

    /**
     * clearTargetState is ignored in this stub. In the ijkplayer sample it decides whether the
     * target state is reset as well.
     */
    public void release(boolean clearTargetState) {
        stopPlayback();
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return startedAt >= 0;
    }

    public void seekTo(int msec) {
        boolean playing = isPlaying();
        pause();
        position = duration >= 0 ? Math.min(msec, duration) : msec;
        if (playing) {
            play();
        }
    }

    public int getCurrentPosition() {
        long p = position + (isPlaying() ? SystemClock.uptimeMillis() - startedAt : 0);
        return (int) (duration >= 0 ? Math.min(p, duration) : p);
    }
}
