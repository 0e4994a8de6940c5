package com.lanbetro.tv.Carcam.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The cut's window over the thumbnails strip: while touch is on, it is dragged along its parent, and its
 * place, from 0 at the left to 1 at the right, is heard while it moves.
 */
public class MoveLinLayout extends LinearLayout {
    private boolean isTouch;
    private MoveSeekListenner listenner;
    private float downX;
    private float downTranslation;

    public interface MoveSeekListenner {
        void setOnSeekbarListenner(double progress);
    }

    public MoveLinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsTouch(boolean isTouch) {
        this.isTouch = isTouch;
    }

    public void setListenner(MoveSeekListenner listenner) {
        this.listenner = listenner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouch) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downTranslation = getTranslationX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float room = ((View) getParent()).getWidth() - getWidth() - getLeft();
            float x = Math.max(-getLeft(), Math.min(room, downTranslation + event.getRawX() - downX));
            setTranslationX(x);
            if (listenner != null && room + getLeft() > 0) {
                listenner.setOnSeekbarListenner((x + getLeft()) / (room + getLeft()));
            }
        }
        return true;
    }
}
