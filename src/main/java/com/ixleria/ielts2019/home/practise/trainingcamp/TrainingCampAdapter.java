/*
 * Shows a list of banner entries as training camp cards in a RecyclerView, each with a title, a
 * Glide-loaded image and a click that opens the entry's link. The list arrives through setBanners,
 * which must run before the adapter is asked for its item count, because bannerList starts null
 * and getItemCount reads its size. The framework callbacks onCreateViewHolder and onBindViewHolder
 * only forward to the typed inflateViewHolder and bindViewHolder.
 */
package com.ixleria.ielts2019.home.practise.trainingcamp;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.BannerResponse;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.ToastUtil;
import com.ixleria.ielts2019.webview.WebViewActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class TrainingCampAdapter extends RecyclerView.Adapter{

    /**
     * Set only by setBanners, which keeps the caller's list rather than a copy.
     */
    private ArrayList<BannerResponse.BannerInfoBean> bannerList ;
    private Activity activity;
    public TrainingCampAdapter(Activity activity) {
        this.activity = activity ;
    }

    @NonNull
    public TrainingCampViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(54230);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_home_training_camp, parent, false);
        TrainingCampViewHolder trainingCampViewHolder = new TrainingCampViewHolder(inflate);
        AppMethodBeat.o(54230);
        return trainingCampViewHolder;
    }

    public void bindViewHolder(@NonNull TrainingCampViewHolder trainingCampViewHolder, int position) {
        AppMethodBeat.i(54231);
        // position comes from the RecyclerView and lies between 0 and getItemCount minus one, so
        // it indexes the current list.
        BannerResponse.BannerInfoBean banner = bannerList.get(position);
        String name = banner.getName();
        trainingCampViewHolder.titleView.setText(name);
        // Shows the loading drawable until the image arrives and the error drawable if the load
        // fails. dontAnimate skips the fade, so a recycled holder switches images without a
        // transition.
        Glide.with(activity)
                .load(banner.getImageurl())
                .placeholder(R.drawable.icon_traning_camp_laoding)
                .error(R.drawable.icon_traning_camp_error)
                .dontAnimate()
                .into(trainingCampViewHolder.imageView);
        // A new listener is set on every bind and captures this position's banner, so a recycled
        // holder always opens the entry it currently shows.
        trainingCampViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(54236);
                VdsAgent.onClick(this, view);
                // Only a link that passes RegexUtils.isURL is opened. Otherwise the user gets a toast and the
                // banner is logged, so an entry without a link does nothing else.
                if (RegexUtils.isURL(banner.getLinkurl())){
                    WebViewActivity.startWithToolbar(banner.getLinkurl(),true,true);
                }else {
                    ToastUtil.showToast("此条目没有点击链接",Gravity.CENTER);
                    Logger.e("HomeTrainingCampAdapter","此条目没有点击链接"+banner.toString());
                }
                AppMethodBeat.o(54236);
            }
        });
        AppMethodBeat.o(54231);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(54232);
        int size = bannerList.size();
        AppMethodBeat.o(54232);
        return size;
    }

    /**
     * notifyDataSetChanged rebinds every item, since the new list may differ in both length and
     * content.
     */
    public void setBanners(ArrayList<BannerResponse.BannerInfoBean> banners){
        AppMethodBeat.i(54233);
        this.bannerList = banners ;
        this.notifyDataSetChanged();
        AppMethodBeat.o(54233);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(54234);
        // The cast holds because onCreateViewHolder only creates TrainingCampViewHolder.
        this.bindViewHolder((TrainingCampViewHolder) viewHolder, i);
        AppMethodBeat.o(54234);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        AppMethodBeat.i(54235);
        TrainingCampViewHolder inflateViewHolder = this.inflateViewHolder(viewGroup, i);
        AppMethodBeat.o(54235);
        return inflateViewHolder;
    }

    public class TrainingCampViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView ;

        private ImageView imageView ;
        /**
         * Looks up the two views once per holder, so binding only has to set their content.
         */
        public TrainingCampViewHolder(@NonNull View itemView) {
            super(itemView);
            AppMethodBeat.i(54237);
            titleView = itemView.findViewById(R.id.tv_traning_camp_item_title);
            imageView = itemView.findViewById(R.id.iv_traning_camp_item_imga);
            AppMethodBeat.o(54237);
        }
    }
}
