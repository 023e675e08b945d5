/*
 * Base screen for picking a practice type: a header with title, description and background images
 * above a vertical list of choices. initView calls the subclass's prepareData, then setupViews,
 * then applies the public configuration fields to the header and builds a ChooseAdapter over
 * items. Taps on a row go to the subclass's onChooseItemClick with the row position. writeMode
 * changes the toolbar icon, the row layout and the row elevation.
 */
package com.ixleria.ielts2019.practice;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.model.ChooseItemBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public abstract class BasePracticeChooseActivity extends BaseAutoSizeActivity {

    @BindView(R.id.rl_practise_home)
    RelativeLayout rlPractiseHome;
    @BindView(R.id.rl_practice_home_cover)
    RelativeLayout rlPracticeHomeCover;
    @BindView(R.id.tv_practice_title)
    public TextView tvPracticeTitle;
    @BindView(R.id.iv_practice_desc)
    public TextView tvPracticeDesc;
    @BindView(R.id.rcv_choose_type)
    RecyclerView rcvChooseType;

    /**
     * Created in initView after prepareData, so it sees the final configuration values.
     */
    ChooseAdapter adapter;

    //配置数据
    public int backgroundResId;//头部背景
    /**
     * coverBackgroundResId and titleBgResId accept -1 meaning no image: the cover gets a
     * transparent color and the row title background is hidden.
     */
    public int coverBackgroundResId;//中部蒙层背景
    public int goIconResId;//按钮箭头
    public int titleBgResId;//标题布局的背景
    public int itemBgResId;//item布局的背景
    public String title;
    public String desc;
    /**
     * Handed to ChooseAdapter as the same list object, so it must be non-null once prepareData
     * returns; getItemCount calls size on it.
     */
    public ArrayList<ChooseItemBean> items;
    /**
     * Must be set by the subclass before initView runs; write mode keeps the default toolbar icon,
     * uses the write row layout and lifts rows with elevation.
     */
    protected boolean writeMode = false;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // prepareData has to come first because every value applied below is read from the fields
        // it sets.
        prepareData();
        setupViews();
        // Only screens outside write mode get the white back arrow.
        if (!writeMode) {
            mToolbar.setNavigationIcon(R.drawable.white_back);
        }
        getCommonPperation().setTitle("");
        tvPracticeTitle.setText(title);
        tvPracticeDesc.setText(desc);

        rlPractiseHome.setBackgroundResource(backgroundResId);
        // With -1 the cover gets a fully transparent color instead of a resource, e.g.
        // coverBackgroundResId = -1 leaves no tint over the header.
        if (coverBackgroundResId == -1) {
            rlPracticeHomeCover.setBackgroundColor(getResources().getColor(R.color.C_00000000));
        } else {
            rlPracticeHomeCover.setBackgroundResource(coverBackgroundResId);
        }

        // Arguments follow the constructor's order (items, item background, arrow icon, title
        // background), which differs from the order of the fields above.
        adapter = new ChooseAdapter(items, itemBgResId, goIconResId, titleBgResId);
        rcvChooseType.setLayoutManager(new LinearLayoutManager(this));
        rcvChooseType.setAdapter(adapter);
    }

    public abstract void prepareData();

    public abstract void onChooseItemClick(int index);

    public abstract void setupViews();

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_practice_base_choose;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Inner rather than static, so it can read writeMode and call onChooseItemClick on the
     * enclosing activity.
     */
    public class ChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<ChooseItemBean> items;
        private int goIconResId;
        private int titleBgResId;
        private int itemBgResId;

        public ChooseAdapter(ArrayList<ChooseItemBean> items, int itemBgResId, int goIconResId, int titleBgResId) {

            this.items = items;
            this.goIconResId = goIconResId;
            this.titleBgResId = titleBgResId;
            this.itemBgResId = itemBgResId;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            AppMethodBeat.i(58123);
            // There is one view type; writeMode picks the layout for every row.
            View view = LayoutInflater.from(BasePracticeChooseActivity.this)
                    .inflate(writeMode ? R.layout.item_practice_write_choose : R.layout.item_practice_base_choose, viewGroup, false);
            ChooseViewHolder holder = new ChooseViewHolder(view);
            AppMethodBeat.o(58123);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            AppMethodBeat.i(58124);
            ChooseViewHolder holder = (ChooseViewHolder) viewHolder;
            // The listener is set on each bind and reports the position it was bound with, e.g.
            // tapping the third row calls onChooseItemClick(2).
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    AppMethodBeat.i(58120);
                    VdsAgent.onClick(this, v);
                    onChooseItemClick(position);
                    AppMethodBeat.o(58120);
                }
            });
            holder.goIcon.setImageResource(goIconResId);
            if (titleBgResId == -1) {
                // INVISIBLE rather than GONE keeps the title background's space, so rows line up
                // whether or not it is shown.
                holder.titleBgView.setVisibility(View.INVISIBLE);
            } else {
                holder.titleBgView.setBackgroundResource(titleBgResId);
            }

            holder.itemLayout.setBackgroundResource(itemBgResId);
            // Elevation and translationZ exist only from API 21, hence the SDK_INT > 20 check;
            // older devices show write rows flat.
            if (writeMode && Build.VERSION.SDK_INT > 20) {
                holder.itemLayout.setElevation(16.1f);
                holder.itemLayout.setTranslationZ(10f);
            }

            ChooseItemBean item = items.get(position);
            holder.titleView.setText(item.getTitle());
            holder.descView.setText(item.getDesc());
            AppMethodBeat.o(58124);
        }

        @Override
        public int getItemCount() {
            AppMethodBeat.i(58125);
            // A null items list throws here when the RecyclerView asks for the count.
            int size = items.size();
            AppMethodBeat.o(58125);
            return size;
        }
    }

    /**
     * Looks up the row's views once per holder; both row layouts must contain these five ids,
     * since a missing id leaves a field null and a different view type makes its cast throw.
     */
    class ChooseViewHolder extends RecyclerView.ViewHolder {
        public ImageView titleBgView;
        public ImageView goIcon;
        public TextView titleView;
        public TextView descView;
        public RelativeLayout itemLayout;

        public ChooseViewHolder(@NonNull View itemView) {
            super(itemView);
            AppMethodBeat.i(57715);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            descView = (TextView) itemView.findViewById(R.id.descTv);
            titleBgView = (ImageView) itemView.findViewById(R.id.iv_title_bg);
            goIcon = (ImageView) itemView.findViewById(R.id.iv_go_to_practice);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_main);
            AppMethodBeat.o(57715);
        }
    }
}
