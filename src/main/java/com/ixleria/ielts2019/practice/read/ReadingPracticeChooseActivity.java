/*
 * Sets up the reading entry screen that offers two ways to practise. It reads a hint text from the
 * launch extras and fills the inherited title, description and background fields. It then builds
 * two choice items whose descriptions begin with that hint, and a click opens either the by-order
 * or the by-type reading list.
 */
package com.ixleria.ielts2019.practice.read;

import android.os.Bundle;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.ChooseItemBean;
import com.ixleria.ielts2019.practice.BasePracticeChooseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class ReadingPracticeChooseActivity extends BasePracticeChooseActivity {
    private String practiceHint;

    @Override
    public void getIntentValue() {
        AppMethodBeat.i(57808);
        super.getIntentValue();
        // Reads the launching intent's extras directly, so the intent is expected to carry them;
        // the hint is reused in both item descriptions.
        Bundle bundle = getIntent().getExtras();
        practiceHint = bundle.getString("PractiseLabelHintText");
        AppMethodBeat.o(57808);
    }

    @Override
    public void prepareData() {
        // Plain field assignments with no trace calls, unlike the other overrides here.
        title = "阅读.剑桥雅思官方真题";
        desc = "该部分阅读题均选自剑桥雅思官方整理出版的历年雅思考试真题。在练习过程中，你可以按照剑桥雅思真题的顺序进行练习，也可以对不同的阅读题型进行针对性训练。";
        backgroundResId = R.drawable.bg_gradient_45_ff1bcdde_ff3dd4e2_line;
        coverBackgroundResId = R.drawable.bg_image_practice_read_choose;
    }

    @Override
    public void setupViews() {
        AppMethodBeat.i(57809);
        items = new ArrayList<>();
        ChooseItemBean order = new ChooseItemBean();
        order.setTitle("剑桥雅思.顺序练习");
        // Each description is the hint followed by a fixed suffix, so the hint text changes both
        // items.
        order.setDesc(practiceHint + "，按passage练习");
        ChooseItemBean kind = new ChooseItemBean();
        kind.setTitle("剑桥雅思.题型练习");
        kind.setDesc(practiceHint + "，按题型练习，逐个突破、集中训练");
        // Item order sets the position: 0 is by order and 1 is by type, matching onChooseItemClick.
        items.add(order);
        items.add(kind);
        goIconResId =R.drawable.icon_practice_read_choose_arrow;
        titleBgResId =R.drawable.bg_image_practice_read_choose_title;
        itemBgResId =R.drawable.bg_image_practice_read_choose_item;
        AppMethodBeat.o(57809);
    }

    @Override
    public void onChooseItemClick(int postion) {
        AppMethodBeat.i(57810);
        // Position 0 opens the by-order list; every other position falls through to the by-type
        // list.
        if (postion == 0) {
            //顺序
            getCommonPperation().startActivity(ReadingPracticeListByOrderActivity.class);
        } else {
            //按题型
            getCommonPperation().startActivity(ReadingPracticeListByKindActivity.class);
        }
        AppMethodBeat.o(57810);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
