/*
 * Turns a downward drag, started while the last child is scrolled to its top, into a header hint
 * and, once released past a threshold, a single onRefresh call. onInterceptTouchEvent takes the
 * gesture from the list and onTouchEvent tracks it. The refreshing flag blocks further pulls until
 * stopRefresh clears it. The hint bar and its progress are driven separately by the z-prefixed
 * setters.
 */
package com.lanbetro.tv.Carcam.ui.view.xrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbetro.common.Carcam.R;

/**
 * Pull down to refresh, around the list it holds: a pull from the list's top past the threshold calls
 * onRefresh, until stopRefresh. Above the list, a hint bar shows a text and a progress.
 */
public class XRefreshView extends LinearLayout {
    private final TextView header;
    private final View hintBar;
    private final TextView hintText;
    private final ProgressBar hintProgress;
    private final int touchSlop;
    /**
     * Pull distance, 48 dp in pixels, that arms the refresh.
     */
    private final float threshold;
    private XRefreshViewListener listener;
    private boolean forbidRefresh;
    private boolean refreshing;
    private float downY;

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSlience);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The header views are added here, before any child from the layout or from addView, so
        // the content list ends up as the last child.
        inflate(context, R.layout.xrefreshview_header, this);
        header = (TextView) findViewById(R.id.xrefreshview_header_hint_textview);
        hintBar = findViewById(R.id.xrefreshview_hint_bar);
        hintText = (TextView) findViewById(R.id.xrefreshview_hint_text);
        hintProgress = (ProgressBar) findViewById(R.id.xrefreshview_hint_progress);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 48 * getResources().getDisplayMetrics().density;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /** While true, a pull does nothing. */
    public void setZForbidenRefresh(boolean forbid) {
        forbidRefresh = forbid;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
        hintProgress.setVisibility(GONE);
    }

    public void zUpdateHint(String hint) {
        hintText.setText(hint);
        hintBar.setVisibility(VISIBLE);
    }

    public void ZUpdateProgress(int progress) {
        hintProgress.setVisibility(VISIBLE);
        hintProgress.setProgress(progress);
    }

    public void ZSetHideHintBar(boolean hide) {
        hintBar.setVisibility(hide ? GONE : VISIBLE);
    }

    public void ZSetHintTextViewVisibility(boolean visible) {
        hintText.setVisibility(visible ? VISIBLE : GONE);
    }

    private boolean canPull() {
        View content = getChildAt(getChildCount() - 1);
        // A pull needs refresh to be allowed, no refresh running, and content that cannot scroll
        // further up, that is, content at its top.
        return !forbidRefresh && !refreshing && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // Only a downward move beyond the touch slop is taken from the child, so taps and upward
        // scrolls stay with the list.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && canPull();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Half the finger travel, as drag resistance: a 390 px drag gives 195, past a threshold of
        // 48 at density 1.
        float offset = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Reached when no child took the down event; the gesture is kept only if a pull
                // could start.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (canPull() && offset > 0) {
                    header.setVisibility(VISIBLE);
                    header.setText(offset > threshold ? R.string.xrefreshview_header_hint_ready : R.string.xrefreshview_header_hint_normal);
                    if (listener != null) {
                        listener.onHeaderMove(offset / threshold, (int) offset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onRelease(offset);
                }
                // A cancelled gesture reports its release but never refreshes. Once refreshing is
                // true, canPull is false, so pulls do nothing until stopRefresh.
                if (canPull() && offset > threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    header.setText(R.string.xrefreshview_header_hint_loading);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    // Reached only when no refresh is running; while refreshing, the header stays
                    // visible with its loading text.
                    header.setVisibility(GONE);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
