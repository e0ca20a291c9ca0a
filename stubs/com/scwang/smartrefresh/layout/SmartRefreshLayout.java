// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout library): a
// small pull-to-refresh / pull-to-load-more layout around one scrollable child. Headers, footers,
// animations and styling attributes are not reproduced.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Fills itself with its one content child. A downward pull while the content is at its top calls
 * the refresh listener, an upward pull while it is at its bottom calls the load-more listener; a
 * spinner shows until finishRefresh() or finishLoadMore().
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final ProgressBar mProgress;
    private final int mTouchSlop;
    /** How far (in px) the pull must go to trigger; the child moves half the finger's distance. */
    private final int mTrigger;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;

    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        mProgress.setVisibility(mLoading ? VISIBLE : GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        mProgress.setVisibility(mRefreshing ? VISIBLE : GONE);
        return this;
    }

    /** The child from the layout file, i.e. the one that is not the spinner; null before inflation. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mProgress) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = content();
        if (content != null) {
            content.measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        measureChild(mProgress, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        // The spinner sits at the top while refreshing and at the bottom while loading more.
        int w = mProgress.getMeasuredWidth();
        int h = mProgress.getMeasuredHeight();
        int left = (r - l - w) / 2;
        int top = mLoading && !mRefreshing ? b - t - getPaddingBottom() - h : getPaddingTop();
        mProgress.layout(left, top, left + w, top + h);
    }

    /** Starts dragging once the finger has moved past the slop in a direction that is allowed. */
    private boolean startDrag(View content, float dy) {
        if (content == null || mRefreshing || mLoading) {
            return false;
        }
        mDragging = (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1))
                || (dy < -mTouchSlop && mEnableLoadMore && !content.canScrollVertically(1));
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(content, ev.getY() - mDownY);
            case MotionEvent.ACTION_UP:
                // Auto load more: the content was scrolled (by the child itself) to its end.
                if (mEnableAutoLoadMore && mEnableLoadMore && content != null && !mRefreshing && !mLoading
                        && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                return false;
            default:
                mDragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startDrag(content, dy)) {
                    // Half the pull, never past the other side of the start, at most 1.5 triggers.
                    float offset = (dy > 0 ? Math.max(0, dy - mTouchSlop) : Math.min(0, dy + mTouchSlop)) / 2;
                    content.setTranslationY(Math.max(-1.5f * mTrigger, Math.min(1.5f * mTrigger, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    float offset = ev.getActionMasked() == MotionEvent.ACTION_UP ? content.getTranslationY() : 0;
                    content.animate().translationY(0).start();
                    mDragging = false;
                    if (offset >= mTrigger / 2f) {
                        startRefresh();
                    } else if (offset <= -mTrigger / 2f) {
                        startLoadMore();
                    }
                }
                return true;
        }
        return true;
    }

    /** Shows the spinner above the content (bringToFront also lays it out again) and calls back. */
    private void startRefresh() {
        mRefreshing = true;
        mProgress.setVisibility(VISIBLE);
        mProgress.bringToFront();
        // The listener may call finishRefresh() at once, so the state is set before the call.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mLoading = true;
        mProgress.setVisibility(VISIBLE);
        mProgress.bringToFront();
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }
}
