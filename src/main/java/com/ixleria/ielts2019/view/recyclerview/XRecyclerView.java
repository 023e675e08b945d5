/*
 * Wraps the caller's adapter so one TextView header sits at position 0, starting at height 0, and
 * forwards the caller's change events shifted by one. Touch handling grows the header while the
 * list is at its top and the finger pulls down. On release the header either opens at the refresh
 * height and starts a refresh, or closes. An idle scroll with the last row visible starts a load
 * more. The refreshing and loadingMore flags block new requests until refreshComplete clears them.
 */
package com.ixleria.ielts2019.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A RecyclerView with a pull-to-refresh header at adapter position 0. Pulling the list down past
 * the header's refresh height and letting go calls LoadingListener.onRefresh and keeps the header
 * open until refreshComplete. With loading more enabled, reaching the last row calls onLoadMore.
 */
public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * View type reserved for the header; the caller's adapter must not use this value.
     */
    private static final int TYPE_REFRESH_HEADER = 300000;
    /**
     * The header grows by half the finger's travel.
     */
    private static final float DRAG_RATE = 2f;

    private final TextView refreshHeader;
    private final int refreshHeight;
    private LoadingListener loadingListener;
    private Adapter innerAdapter;
    private AdapterDataObserver dataObserver;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means there is no previous touch point, so the next event is taken as the start.
     */
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Header height at which a release starts a refresh: 50dp.
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        // Starts at height 0, so the header takes no space until pulled.
        refreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Height of the open header, 0 when closed. */
    public int getRefreshHeaderHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    /** Ends a refresh or a load more: closes the header and accepts the next pull. */
    public void refreshComplete() {
        // Flags are cleared before resizing so the header no longer shows the refreshing text.
        refreshing = false;
        loadingMore = false;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        // Negative heights become 0. The text shows one of three states: refreshing, at or past
        // refreshHeight, or below it.
        params.height = Math.max(0, height);
        refreshHeader.setLayoutParams(params);
        refreshHeader.setText(refreshing ? "正在刷新..." : params.height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
    }

    private boolean isOnTop() {
        // The header is laid out only while the list shows its first row.
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Resets the start point on the first event after a release.
        if (lastY == -1) {
            lastY = e.getY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getY() - lastY;
                lastY = e.getY();
                // Pulling works only when not refreshing, with a listener set, and with the list
                // at the top. Once the header is open, upward moves shrink it before the list
                // scrolls.
                if (!refreshing && loadingListener != null && isOnTop()
                        && (deltaY > 0 || getRefreshHeaderHeight() > 0)) {
                    // A 120-pixel pull adds 60 to the header height.
                    setHeaderHeight(getRefreshHeaderHeight() + (int) (deltaY / DRAG_RATE));
                    // Returning without calling super keeps the list from scrolling while the
                    // header moves.
                    return false;
                }
                break;
            // Any other action, such as up or cancel, ends the pull.
            default:
                lastY = -1;
                if (!refreshing && getRefreshHeaderHeight() > 0) {
                    // A header at or past refreshHeight is set to exactly that height and starts a
                    // refresh; a shorter one closes.
                    if (getRefreshHeaderHeight() >= refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        loadingListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load more starts only when idle and enabled, with a listener and a LinearLayoutManager,
        // and with no refresh or load running.
        if (state != SCROLL_STATE_IDLE || !loadingMoreEnabled || loadingMore || refreshing
                || loadingListener == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // The count includes the header, so more than 1 means there are real rows; the last one
        // must be visible.
        if (layoutManager.getItemCount() > 1
                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            // Stays set until refreshComplete, so that call is needed after a load more too, or no
            // further loads start.
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer from the previous adapter so it stops forwarding changes.
        if (innerAdapter != null && dataObserver != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
            dataObserver = null;
        }
        innerAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // The list always shows a fresh wrapper; changes in the caller's adapter reach it only
        // through the observer below.
        super.setAdapter(new WrapAdapter());
        dataObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Each range moves down one for the header: items changed at 0 to 2 are reported
                // at 1 to 3.
                getAdapter().notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                getAdapter().notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                getAdapter().notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are sent as a full refresh.
                getAdapter().notifyDataSetChanged();
            }
        };
        adapter.registerAdapterDataObserver(dataObserver);
    }

    /** The caller's adapter after the refresh header. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header; any other position takes the caller's type for position
            // minus one.
            return position == 0 ? TYPE_REFRESH_HEADER : innerAdapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Always the same header view, so the list holds only one header; ViewHolder is
                // abstract, hence the empty subclass.
                return new ViewHolder(refreshHeader) {
                };
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header has nothing to bind.
            if (position > 0) {
                innerAdapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the caller's count, so an empty adapter still shows the header.
            return innerAdapter.getItemCount() + 1;
        }
    }
}
