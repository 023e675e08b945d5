/*
 * Supplies a three-page onboarding pager, inflating every page from one layout and filling it from
 * four parallel arrays indexed by the page position. The length of guideImages sets the page
 * count, so the other three arrays must keep at least that many entries. The last page hides its
 * tab indicator and shows a start button, and clicks on that button go to an optional
 * OnStartClickListener. Pages are added to the container when instantiated and removed when
 * destroyed, and the inflated view itself serves as the page key.
 */
package com.ixleria.ielts2019.home.onboarding;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.ielts2019.R;

public class GuidePagerAdapter extends PagerAdapter {
    /**
     * This is the array getCount reads, while titles, descriptions and tabImages are indexed with
     * the same position, so any of them being shorter would throw ArrayIndexOutOfBoundsException
     * in instantiateItem.
     */
    private int[] guideImages = new int[]{
            R.mipmap.guide_page_1,
            R.mipmap.guide_page_2,
            R.mipmap.guide_page_3
    };
    /**
     * The third entry is never seen, because the last page hides its tab image.
     */
    private int[] tabImages = new int[]{
            R.mipmap.guide_page_tab_1,
            R.mipmap.guide_page_tab_2,
            R.mipmap.guide_page_tab_1
    };
    String[] titles = new String[]{
            "多种练习维度",
            "考情权威解析",
            "每日学习提醒"
    };
    String[] descriptions = new String[]{
            "分考试时间/话题分类等多种练习维度\n灵活训练，专项提升",
            "当季写作口语话题库\n解锁高分答案及音频范例",
            "设置考试目标&学习提醒\n轻松备考，每天进步一点点"
    };
    Context context;
    /**
     * May stay null, in which case start clicks are ignored.
     */
    OnStartClickListener listener;

    public GuidePagerAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnStartClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated view as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.item_splash_banner, container, false);
        ImageView ivBanner = inflate.findViewById(R.id.iv_banner_image);
        TextView ivBannerImageTitle = inflate.findViewById(R.id.iv_banner_image_title);
        TextView tvBannerInfo = inflate.findViewById(R.id.tv_banner_info);
        ImageView ivBannerTab = inflate.findViewById(R.id.iv_banner_tab);
        TextView btnStartLearn = inflate.findViewById(R.id.btn_start_learn);
        tvBannerInfo.setText(descriptions[position]);
        ivBannerImageTitle.setText(titles[position]);
        ivBannerTab.setImageResource(tabImages[position]);
        ivBanner.setImageResource(guideImages[position]);
        // With three images only position 2 counts as last, so it gets a visible button and no
        // tab, and positions 0 and 1 get the reverse.
        btnStartLearn.setVisibility(position == guideImages.length - 1 ? View.VISIBLE : View.GONE);
        ivBannerTab.setVisibility(position == guideImages.length - 1 ? View.GONE : View.VISIBLE);
        btnStartLearn.setOnClickListener(v -> onStartButtonClick(btnStartLearn,v));
        container.addView(inflate);
        return inflate;
    }

    /**
     * The listener is read at click time, so calling setListener after pages are built still takes
     * effect.
     */
    private void onStartButtonClick(TextView btnStartLearn, View v) {
        if (listener != null)
            listener.onStartClick(btnStartLearn);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is always the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);

    }

    public interface OnStartClickListener {
        public void onStartClick(View btnStart);
    }
}
