/*
 * Feeds a RecyclerView a fixed list of four product rows, each showing the same three name heads
 * with one shared image URL. The framework's untyped onCreateViewHolder and onBindViewHolder
 * overrides delegate to typed helpers. The bind path casts back to ProductViewHolder, and that
 * cast holds because creation only ever makes that type.
 */
package com.dramevel.koo_main.fragment.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevel.koo_main.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ProductRecycleAdapter extends RecyclerView.Adapter {
    private Context context;

    public ProductRecycleAdapter(Context context) {
        this.context = context;
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder{
        private NameHeadLayout nameHeadLayout;
        private TextView text_title;
        private TextView text_classhour;
        private TextView cost;
        private TextView num_people;
        private TextView text_popularity;

        public ProductViewHolder(View view) {
            super(view);
            AppMethodBeat.i(32916);
            // Only the head row is looked up; binding touches nothing else in the item layout.
            nameHeadLayout = view.findViewById(R.id.nameHeadLayout);
            AppMethodBeat.o(32916);
        }
    }

    public ProductViewHolder createProductViewHolder(ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(32917);
        // The parent is passed so the row's layout params are resolved against it, but
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fragment_product,viewGroup,false);
        ProductViewHolder viewHolder = new ProductViewHolder(view);
        AppMethodBeat.o(32917);
        return viewHolder;
    }

    /**
     * Used for every head in every row.
     */
    private String headUrl = "https://uploadimg.example/upload/2018-07-10/29456069dfd9cfd7c21a9f6066cd1309.jpg";

    /**
     * Clears the row's heads and adds three, so a recycled holder shows only this position's.
     */
    public void onBindViewHolder(ProductViewHolder viewHolder, int position) {
        AppMethodBeat.i(32918);
        viewHolder.nameHeadLayout.removeAllViews();
        // Chaining works because addTeacherHead returns the same layout.
        viewHolder.nameHeadLayout.addTeacherHead(headUrl, "张三").addTeacherHead(headUrl,"测试").addTeacherHead(headUrl,"李四");
        AppMethodBeat.o(32918);
    }

    @Override
    public int getItemCount() {
        // Constant, so the list always shows four rows whatever the data.
        return 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(32919);
        onBindViewHolder((ProductViewHolder) viewHolder, position);
        AppMethodBeat.o(32919);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(32920);
        ProductViewHolder viewHolder =  createProductViewHolder(viewGroup, viewType);
        AppMethodBeat.o(32920);
        return viewHolder;
    }
}
