// Stand-in for SmartRefreshLayout 1.x: pull down at the top refreshes; pull up, or scroll, at the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final ImageView bar;
    private final ProgressDrawable spinner = new ProgressDrawable();
    private final int barHeight;
    private final int slop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state; // 1 refreshing, -1 loading more, 0 idle (also the side the bar shows on)
    private int drag; // the same values while the user pulls
    private boolean refreshPending;
    private boolean watching;
    private int offset;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        bar = new ImageView(context);
        bar.setScaleType(ImageView.ScaleType.CENTER);
        bar.setImageDrawable(spinner);
        addView(bar);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Auto refresh; while busy, it runs when the current state ends. */
    @Override
    public boolean autoRefresh() {
        // If busy, the library's autoRefresh also returns false, but it drops the request; here
        // one refresh is queued to start when the current state ends.
        if (state != 0) {
            refreshPending = true;
            return false;
        }
        start(1);
        return true;
    }

    /** Finishes the refresh. */
    @Override
    public RefreshLayout finishRefresh() {
        // The bar is hidden at once, with no animation; the library animates its header closed.
        return finish(1);
    }

    /** Finishes the load-more. */
    @Override
    public RefreshLayout finishLoadMore() {
        // The bar is hidden at once, with no animation; the library animates its footer closed.
        return finish(-1);
    }

    private RefreshLayout finish(int which) {
        if (state == which) {
            state = 0;
            spinner.stop();
            setOffset(0);
            if (refreshPending) {
                refreshPending = false;
                start(1);
            }
        }
        return this;
    }

    private void start(int which) {
        state = which;
        setOffset(which * barHeight);
        spinner.start();
        if (which < 0) {
            loadMoreListener.onLoadMore(this);
        } else if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setOffset(int value) {
        if (offset != value) {
            offset = value;
            requestLayout();
        }
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (content() instanceof RecyclerView && !watching) {
            watching = true;
            ((RecyclerView) content()).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (dy > 0 && !view.canScrollVertically(1)) {
                        // after the scroll step, not inside it
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (state == 0 && loadMoreListener != null) {
                                    start(-1);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        int action = ev.getActionMasked();
        float dy = ev.getY() - downY;
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            drag = 0;
        } else if (action == MotionEvent.ACTION_MOVE && drag == 0 && state == 0 && content != null) {
            if (dy > slop && refreshListener != null && !content.canScrollVertically(-1)) {
                drag = 1;
            } else if (dy < -slop && loadMoreListener != null && !content.canScrollVertically(1)) {
                drag = -1;
            }
            if (drag != 0) {
                // the gesture is ours from now on: the child sees it cancelled
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (drag == 0) {
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            int pulled = (int) (drag * (dy - drag * slop) / 2); // damped
            setOffset(drag * Math.max(0, Math.min(barHeight * 5 / 2, pulled)));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int released = drag;
            drag = 0;
            if (action == MotionEvent.ACTION_UP && offset * released >= barHeight) {
                start(released);
            } else {
                setOffset(0);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        if (content() != null) {
            content().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content() != null) {
            content().layout(0, offset, r - l, offset + b - t);
        }
        int top = offset >= 0 ? offset - barHeight : b - t + offset;
        bar.layout(0, top, r - l, top + barHeight);
    }
}
