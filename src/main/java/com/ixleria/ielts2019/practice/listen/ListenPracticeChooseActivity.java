/*
 * Listening-practice choice screen: fills in the title, description, backgrounds and two list
 * items that the base choose activity shows, and opens one of two list activities when an item is
 * tapped. setupViews uses the hint text that getIntentValue reads from the intent extras.
 */
package com.ixleria.ielts2019.practice.listen;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.ChooseItemBean;
import com.ixleria.ielts2019.practice.BasePracticeChooseActivity;

import java.util.ArrayList;

public class ListenPracticeChooseActivity extends BasePracticeChooseActivity {
    private String practiceLabelHint;

    @Override
    public void getIntentValue() {
        super.getIntentValue();
        // Key spelling kept as the sender uses it; the text is put at the start of both item
        // descriptions.
        practiceLabelHint = getIntent().getExtras().getString("PractiseLabelHintText");  //练习标签内容
    }

    @Override
    public void prepareData() {
        title = "听力.剑桥雅思官方真题";
        desc = "该部分听力题均选自剑桥雅思官方整理出版的历年雅思考试真题。在练习过程中，你可以按照剑桥雅思真题的顺序进行练习，也可以对不同的听力题型进行针对性训练。";
        backgroundResId = R.drawable.bg_gradient_45_ffff7572_fffe5665_line;
        coverBackgroundResId = R.drawable.bg_image_practice_listen_choose;

    }

    @Override
    public void setupViews() {
        items = new ArrayList<>();

        ChooseItemBean byOrder = new ChooseItemBean();
        byOrder.setTitle("剑桥雅思.顺序练习");
        byOrder.setDesc(practiceLabelHint + "，按section练习");

        ChooseItemBean byKind = new ChooseItemBean();
        byKind.setTitle("剑桥雅思.题型练习");
        byKind.setDesc(practiceLabelHint + "，按题型练习，逐个突破、集中训练");
        // The order of adding fixes the positions checked in onChooseItemClick: 0 is by order, 1
        // is by kind.
        items.add(byOrder);
        items.add(byKind);

        goIconResId = R.drawable.icon_practice_listen_choose_arrow;
        titleBgResId = R.drawable.bg_image_practice_listen_choose_title;
        itemBgResId = R.drawable.bg_image_practice_listen_choose_item;
    }

    @Override
    public void onChooseItemClick(int position) {
        // Any position other than 0 opens the by-kind list.
        if (position == 0) {
            getCommonPperation().startActivity(ListenPracticeListByOrderActivity.class);
        } else {
            getCommonPperation().startActivity(ListenPracticeListByKindActivity.class);
        }

    }
}
