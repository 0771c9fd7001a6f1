// Stand-in for the support library's SwipeRefreshLayout (not served): a container that, while
// enabled, turns a downward drag from the top of its content into a refresh.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * In dp. At density 2, 64 dp is 128 px of drag.
     */
    private static final float DRAG_TO_REFRESH_DP = 64;

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Only records the flag. No spinner shows or hides, unlike the library.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** The stand-in draws no spinner, so there is nothing for these colours to tint. */
    public void setColorSchemeResources(int... colorResIds) {
    }

    /** Watches the drag on its way to the content without taking it away. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so children keep the drag. The library takes it over once a pull
        // starts.
        onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || (getChildCount() > 0 && getChildAt(0).canScrollVertically(-1))) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dragged = (event.getY() - mDownY) / getResources().getDisplayMetrics().density;
                // Fires once, then not again until setRefreshing(false) clears the flag.
                if (!mRefreshing && dragged > DRAG_TO_REFRESH_DP) {
                    mRefreshing = true;
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
