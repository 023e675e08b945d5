/*
 * Shows a breadcrumb-style horizontal list of NavigationBean labels and lets a tap jump back to an
 * earlier level. setBeans copies the given list into the internal beans list, refreshes the
 * adapter and scrolls to the last item. The adapter reads that same list for its count, labels and
 * clicks. A tap first reports the bean to the HierarchyClickListener. Then, if openSeek is true,
 * it truncates the list to the tapped level, which goes back through setBeans.
 */
package com.dramevel.koo_common.sl_navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class HierarchyNavigatioinLayout extends RelativeLayout {

    private Context context;

    private RecyclerView recyclerView;

    private NavigationAdapter adapter;

    /**
     * The only data source for the adapter. It is changed only by clearing and refilling it in
     * setBeans, so the view stays in step with it.
     */
    private ArrayList<NavigationBean> beans = new ArrayList<>();

    private HierarchyClickListener clickListener;

    /**
     * Caps the label width of every item except the last. The last item gets 50 ems so the current
     * level shows in full. A value of 0 or below leaves the caps unchanged.
     */
    private int maxEms = 2;

    /**
     * When false, taps are still reported to the listener but the list is not cut back.
     */
    private boolean openSeek = true;

    public HierarchyNavigatioinLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39961);
        this.context = context;
        initView();
        AppMethodBeat.o(39961);
    }

    public HierarchyNavigatioinLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        AppMethodBeat.i(39962);
        if (context != null) {
            inflate(context, R.layout.layout_navigation, this);
            recyclerView = (RecyclerView) findViewById(R.id.navigation_rv);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            adapter = new NavigationAdapter();
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        }
        AppMethodBeat.o(39962);
    }

    public void setHierarchyClickListener(HierarchyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Copies the elements rather than keeping the caller's list, so later changes to the argument
     * do not affect the view. It needs initView to have created the adapter.
     */
    public void setBeans(List<NavigationBean> beans) {
        AppMethodBeat.i(39963);
        this.beans.clear();
        this.beans.addAll(beans);

        adapter.refreshAndScrollToEnd();
        AppMethodBeat.o(39963);
    }

    /**
     * Returns the internal list itself. Changes made through it appear only after the next
     * setBeans or adapter refresh.
     */
    public ArrayList<NavigationBean> getBeans() {
        return beans;
    }

    public void setMaxEms(int maxEms) {
        this.maxEms = maxEms;
    }

    public void setOpenSeek(boolean openSeek) {
        this.openSeek = openSeek;
    }

    // Keeps the beans up to and including the given position
    public void truncateBeans(int position) {
        AppMethodBeat.i(39964);
        // Out-of-range positions are ignored. For example, with beans [A, B, C, D], position 1
        // gives subList(0, 2) = [A, B], and position 4 does nothing.
        if (position >= 0 && position < beans.size()) {
            // The sublist is copied into a new list because setBeans first clears beans, which
            // would empty a live subList view before addAll reads it.
            setBeans(new ArrayList<>(beans.subList(0, position + 1)));
        }
        AppMethodBeat.o(39964);
    }

    public class NavigationAdapter extends RecyclerView.Adapter {


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AppMethodBeat.i(39960);
            NavigationViewHolder holder = createItemHolder(parent, viewType);
            AppMethodBeat.o(39960);
            return holder;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppMethodBeat.i(39959);
            bindItemHolder((NavigationViewHolder) holder, position);
            AppMethodBeat.o(39959);
        }


        @NonNull
        public NavigationViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            AppMethodBeat.i(39955);
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation, parent, false);
            NavigationViewHolder holder = new NavigationViewHolder(view);
            // Only one listener is attached per holder. The item's position is read from the title
            // view's tag at tap time, so recycled holders report their current binding.
            holder.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    AppMethodBeat.i(39953);
                    VdsAgent.onClick(this, v);
                    int position = (Integer) v.getTag();
                    if (clickListener != null) {
                        // The listener receives the bean before any truncation, so it still sees
                        // the full list.
                        clickListener.onItemClick(v, beans.get(position));
                    }
                    if (openSeek) {
                        truncateBeans(position);
                    }
                    AppMethodBeat.o(39953);
                }
            });
            AppMethodBeat.o(39955);
            return holder;
        }


        @SuppressLint("SetTextI18n")
        public void bindItemHolder(@NonNull NavigationViewHolder holder, int position) {
            AppMethodBeat.i(39956);
            // Stores the position that the click handler later reads back. It is refreshed on
            // every bind.
            holder.titleView.setTag(position);
            holder.titleView.setText(beans.get(position).getText());
            if (maxEms > 0) {
                // Position size-1 is the deepest level. For example, with 3 beans, positions 0 and
                // 1 get maxEms and position 2 gets 50.
                if (position != beans.size() - 1) {
                    holder.titleView.setMaxEms(maxEms);
                } else {
                    holder.titleView.setMaxEms(50);
                }
            }
            AppMethodBeat.o(39956);
        }

        @Override
        public int getItemCount() {
            AppMethodBeat.i(39957);
            int size = beans.size();
            AppMethodBeat.o(39957);
            return size;
        }

        public void refreshAndScrollToEnd() {
            AppMethodBeat.i(39958);
            // A full refresh, since truncation can remove any number of trailing items at once.
            adapter.notifyDataSetChanged();
            // Scrolls to the newly last item.
            if (!beans.isEmpty()) {
                recyclerView.smoothScrollToPosition(beans.size() - 1);
            }
            AppMethodBeat.o(39958);
        }

        /**
         * Stable IDs are enabled in initView, and each ID is simply the item's position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        class NavigationViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            public NavigationViewHolder(@NonNull View itemView) {
                super(itemView);
                AppMethodBeat.i(39954);
                titleView = (TextView) itemView.findViewById(R.id.navigation_item_iv);
                AppMethodBeat.o(39954);
            }

            public TextView getTitleView() {
                return titleView;
            }
        }

    }
}
