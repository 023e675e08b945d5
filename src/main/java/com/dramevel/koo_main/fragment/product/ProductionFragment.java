/*
 * Shows the product list screen: onCreateView inflates the fragment layout, and initView wires its
 * RecyclerView to a vertical LinearLayoutManager and a ProductRecycleAdapter. The four lifecycle
 * and visibility overrides each call super first and then forward the same event to VdsAgent.
 */
package com.dramevel.koo_main.fragment.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

@Instrumented
public class ProductionFragment extends Fragment {
    private RecyclerView productRecycle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(32921);
        // With no root the view is not attached here, which is what onCreateView must return, but
        // the XML root's layout params are not resolved against the container.
        View view = inflater.inflate(R.layout.fragment_product,null);
        initView(view);
        AppMethodBeat.o(32921);
        return view;
    }

    private void initView(View view) {
        AppMethodBeat.i(32922);
        productRecycle = view.findViewById(R.id.productRecycle);

        // Tells RecyclerView that adapter changes do not alter its own size, so item updates need
        // not relayout the whole list.
        productRecycle.setHasFixedSize(true);
        // Keeps up to two off-screen rows ready for reuse without rebinding.
        productRecycle.setItemViewCacheSize(2);
        // getContext is non-null here because initView runs from onCreateView, while the fragment
        // is attached.
        ProductRecycleAdapter adapter = new ProductRecycleAdapter(getContext());
        productRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        productRecycle.setAdapter(adapter);
        AppMethodBeat.o(32922);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(32923);
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        AppMethodBeat.o(32923);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(32924);
        super.onResume();
        VdsAgent.onFragmentResume(this);
        AppMethodBeat.o(32924);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(32925);
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(32925);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(32926);
        super.onPause();
        VdsAgent.onFragmentPause(this);
        AppMethodBeat.o(32926);
    }
}
