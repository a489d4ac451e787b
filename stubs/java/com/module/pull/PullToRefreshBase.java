// Stands in for the com.module.pull pull-to-refresh module: a vertical layout with a header label,
// the refreshable view and a footer label. Pulling down at the top refreshes, pulling up at the
// bottom (or, with scroll load, reaching the end) loads more; the owner ends each with *Complete().
package com.module.pull;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The label follows the finger at half its distance. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TextView header, footer;
    private final int loadingHeight, touchSlop;
    private OnRefreshListener<T> onRefreshListener;
    private boolean pullRefreshEnabled = true, pullLoadEnabled, scrollLoadEnabled;
    private boolean refreshing, loading;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = label(context);
        footer = label(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first content at the top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the view shows its last content at the bottom. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    /** Load more when the last row comes into view. */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        setHeight(header, 0);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        setHeight(footer, 0);
    }

    /** Called by the subclass when the end of its content comes into view. */
    protected void onReachEnd() {
        if (scrollLoadEnabled && !loading && !refreshing)
            startLoading();
    }

    private void startRefreshing() {
        refreshing = true;
        header.setText("正在刷新...");
        setHeight(header, loadingHeight);
        if (onRefreshListener != null)
            onRefreshListener.onPullDownToRefresh(this);
    }

    private void startLoading() {
        loading = true;
        footer.setText("正在加载...");
        setHeight(footer, loadingHeight);
        if (onRefreshListener != null)
            onRefreshListener.onPullUpToRefresh(this);
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || loading)
                    break;
                float dy = ev.getY() - downY;
                if (dy > touchSlop && pullRefreshEnabled && isReadyForPullDown())
                    pulling = 1;
                else if (dy < -touchSlop && pullLoadEnabled && isReadyForPullUp())
                    pulling = -1;
                break;
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0)
            return false;
        int distance = (int) (Math.abs(ev.getY() - downY) / FRICTION);
        boolean far = distance >= loadingHeight;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling == 1) {
                    header.setText(far ? "松开刷新" : "下拉刷新");
                    setHeight(header, distance);
                } else {
                    footer.setText(far ? "松开加载更多" : "上拉加载更多");
                    setHeight(footer, distance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = far && ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pulling == 1) {
                    if (release)
                        startRefreshing();
                    else
                        setHeight(header, 0);
                } else {
                    if (release)
                        startLoading();
                    else
                        setHeight(footer, 0);
                }
                pulling = 0;
                break;
        }
        return true;
    }
}
