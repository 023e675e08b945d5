/*
 * Shows one teacher model essay handed over in the launch bundle under the key that
 * WritePracticeActivity writes. initData reads the essay and initView lays it out: the teacher
 * name with a suffix, the head image, up to two tags and the essay text, or the empty view when
 * there is no text.
 */
package com.ixleria.ielts2019.practice.write;

import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.model.TeacherModelEssaysBean;
import com.ixleria.ielts2019.view.EmptyView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 高分范文
 */

public class WritePracticeModelEssaysActivty extends BaseAutoSizeActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.round_image_teacher_head)
    RoundedImageView roundImageTeacherHead;

    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;

    @BindView(R.id.tv_model_essays_stem)
    TextView tvModelEssaysStem;

    @BindView(R.id.tv_teacher_tag1)
    TextView tvTeacherTag1;

    @BindView(R.id.tv_teacher_tag2)
    TextView tvTeacherTag2;

    @BindView(R.id.nsv_model_essays_stem)
    NestedScrollView nsvModelEssaysStem;

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Set only by initData; initView reads it without a null check, so the launching screen must
     * supply it.
     */
    private TeacherModelEssaysBean modelEssays;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_write_practice_model_essays;
    }

    @Override
    public void initData() {
        AppMethodBeat.i(57669);
        if (mBundle != null) {
            modelEssays = (TeacherModelEssaysBean) mBundle.getSerializable("WritePractiseTeacherModelEssays");

        }
        AppMethodBeat.o(57669);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(57670);
        getCommonPperation().setTitle("高分范文");

        tvTeacherName.setText(modelEssays.getName() + " 老师");
        // Glide shows the default head drawable if the image fails to load, and dontAnimate skips
        // the fade so the image appears at once.
        Glide.with(this).load(modelEssays.getHeadImage()).error(R.drawable.icon_home_me_default_head).dontAnimate().into(roundImageTeacherHead);
        // Shows at most the first two tags: with three tags only tags 0 and 1 appear, with one tag
        // the second view is hidden, and a null or empty list hides both.
        if (modelEssays.getTags() != null && modelEssays.getTags().size() > 0) {
            tvTeacherTag1.setVisibility(View.VISIBLE);
            tvTeacherTag1.setText(modelEssays.getTags().get(0));

            if (modelEssays.getTags().size() >= 2) {
                tvTeacherTag2.setVisibility(View.VISIBLE);
                tvTeacherTag2.setText(modelEssays.getTags().get(1));
            } else {
                tvTeacherTag2.setVisibility(View.GONE);
            }

        } else {
            tvTeacherTag1.setVisibility(View.GONE);
            tvTeacherTag2.setVisibility(View.GONE);
        }

        // A null or empty answer hides the scroll area and shows the empty view in its place.
        if (TextUtils.isEmpty(modelEssays.getTeacherAnswer())) {
            nsvModelEssaysStem.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            nsvModelEssaysStem.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            tvModelEssaysStem.setText(modelEssays.getTeacherAnswer());
        }
        AppMethodBeat.o(57670);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
