// Stand-in for the IMediaPlayer of the ijkplayer library, which no registry serves: the listeners and the
// info code that the app uses.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
