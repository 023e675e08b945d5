/*
 * Fills the shared practice-choose screen with writing content: prepareData sets the title,
 * description, background and text styling, setupViews builds the two entries with their arrow and
 * item backgrounds, and onChooseItemClick maps a tapped position to the matching writing list
 * screen.
 */
package com.ixleria.ielts2019.practice.write;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.ChooseItemBean;
import com.ixleria.ielts2019.practice.BasePracticeChooseActivity;
import com.ixleria.ielts2019.practice.write.bykind.WritingPracticeByKindActivity;
import com.ixleria.ielts2019.practice.write.bytime.WritingPracticeByTimeActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * 写作.考场新题
 */

public class WritePracticeChooseActivity extends BasePracticeChooseActivity {
    @Override
    public void prepareData() {
        AppMethodBeat.i(57671);
        writeMode = true;
        title = "写作.考场新题";
        desc = "每周更新雅思写作考场真题，尽早掌握写作出题脉络。练习过程中，你可以按照写作真题的考试时间进行倒序练习，也可以按照其话题类型及题型进行针对性训练。";
        backgroundResId = R.drawable.bg_write_choose_home;
        // -1 is passed as the header color here, the same value as titleBgResId in setupViews.
        coverBackgroundResId = -1;
        // Styles tvPracticeDesc and tvPracticeTitle directly, so those views must already be bound
        // when prepareData runs.
        tvPracticeDesc.setTextColor(getResources().getColor(R.color.C_FF727A89));
        // Adds the x15 dimension as extra line spacing with a multiplier of 1.0, so only the fixed
        // gap between lines grows.
        tvPracticeDesc.setLineSpacing(getResources().getDimension(R.dimen.x15), 1.0f);
        tvPracticeTitle.setTextColor(getResources().getColor(R.color.C_FF32374E));
        AppMethodBeat.o(57671);
    }

    @Override
    public void setupViews() {
        AppMethodBeat.i(57672);
        // The order of the list decides the positions used in onChooseItemClick.
        items = new ArrayList<>();
        // First entry, position 0: practice ordered by exam time; second entry: practice by topic
        // and question type.
        ChooseItemBean chooseItemBean = new ChooseItemBean();
        chooseItemBean.setTitle("按考试时间练习");
        chooseItemBean.setDesc("每周更新，考场写作真题回顾");

        ChooseItemBean chooseItemBean1 = new ChooseItemBean();
        chooseItemBean1.setTitle("按话题分类练习");
        chooseItemBean1.setDesc("按照写作话题及题型进行分类训练");

        items.add(chooseItemBean);
        items.add(chooseItemBean1);

        goIconResId = R.drawable.icon_practice_write_choose_arrow;
        titleBgResId = -1;
        itemBgResId = R.drawable.bg_image_practice_write_choose_item;

        AppMethodBeat.o(57672);
    }

    @Override
    public void onChooseItemClick(int position) {
        AppMethodBeat.i(57673);
        // Only position 0 opens the by-time list; position 1 and any other value open the by-kind
        // list.
        if (position == 0) {
            getCommonPperation().startActivity(WritingPracticeByTimeActivity.class);
        } else {
            getCommonPperation().startActivity(WritingPracticeByKindActivity.class);
        }
        AppMethodBeat.o(57673);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
