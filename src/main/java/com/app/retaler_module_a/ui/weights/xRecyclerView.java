/*
 * Touch and scroll events both feed start(), the single gate that checks the listener and the two
 * busy flags, so a pull up and a scroll to the end in the same gesture start only one load. The
 * busy flags are cleared only by the caller's stop methods. A refresh also reaches into the
 * attached xAdapter to reset its footer state, the one piece of state the view and adapter share.
 */
package com.app.retaler_module_a.ui.weights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list with pull-to-refresh and load-more: a pull down at the top calls startRefresh(); reaching the end
 * (scrolling onto it, or a pull up there) calls startLoadMore(). While one is running no other is started, until
 * stopRefreshing()/stopLoadingMore(). xAdapter adds a footer row that tells whether more can be loaded.
 */
public class xRecyclerView extends RecyclerView {
    private static final int PULL_DP = 60;
    private xAdapterListener mListener;
    private boolean mbRefreshing, mbLoading;
    private float mDownY;

    public xRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setListener(xAdapterListener listener) {
        mListener = listener;
    }

    public void stopRefreshing() {
        mbRefreshing = false;
    }

    public void stopLoadingMore() {
        mbLoading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Total travel since the down event is compared with 60 dp in pixels, e.g. 180 px at
            // density 3; positive dy is a finger moving down.
            float dy = ev.getY() - mDownY, pull = PULL_DP * getResources().getDisplayMetrics().density;
            // A pull down only counts at the top, a pull up only at the bottom.
            if (dy > pull && !canScrollVertically(-1)) {
                start(true);
            } else if (dy < -pull && !canScrollVertically(1)) {
                start(false);
            }
        }
        // The event always reaches super, so normal scrolling and item touches go on.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy > 0 is scrolling toward the end; reaching it starts a load without any pull.
        if (dy > 0 && !canScrollVertically(1)) {
            start(false);
        }
    }

    private void start(boolean refresh) {
        if (mListener == null || mbRefreshing || mbLoading) {
            return;
        }
        if (refresh) {
            mbRefreshing = true;
            // Set without notifying, so the footer text changes at its next bind.
            if (getAdapter() instanceof xAdapter) {
                ((xAdapter<?>) getAdapter()).mbCanLoadMore = true; // a refresh starts paging again
            }
            mListener.startRefresh();
        } else {
            // Load-more starts whatever mbCanLoadMore holds; that flag only chooses the footer
            // text.
            mbLoading = true;
            mListener.startLoadMore();
        }
    }

    public interface xAdapterListener {
        void startRefresh();

        void startLoadMore();
    }

    /**
     * Adapter of the subclass's rows (hooks get/onxxx) plus one footer row at the end.
     */
    public static abstract class xAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Subclass view types must not use -1, or their rows would be taken for the footer.
         */
        private static final int TYPE_FOOTER = -1;
        private boolean mbCanLoadMore = true;

        public abstract VH onCreatexViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindxViewHolder(VH holder, int position);

        public abstract int getxItemCount();

        protected abstract int getxItemViewType(int position);

        /**
         * true shows the more-to-load text, false the no-more text; the whole list is rebound.
         */
        public void setNoLoadMore(boolean canLoadMore) {
            mbCanLoadMore = canLoadMore;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer: 10 items give 11, an empty list gives just the footer.
            return getxItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == getxItemCount() ? TYPE_FOOTER : getxItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return onCreatexViewHolder(parent, viewType);
            }
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 30, 0, 30);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(footer) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == getxItemCount()) {
                ((TextView) holder.itemView).setText(mbCanLoadMore ? "上拉加载更多" : "没有更多数据了");
            } else {
                // Non-footer holders all came from onCreatexViewHolder, so the cast to VH holds.
                onBindxViewHolder((VH) holder, position);
            }
        }
    }
}
