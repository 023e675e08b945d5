/*
 * Shows the listening practice list grouped by question type. It tags itself with the
 * "listen_category" query type and sets the screen title. It then turns each entry of the
 * inherited practiceItems list into a ListenPracticeListFragment page and passes the inherited
 * fragments list to setupViewPager.
 */
package com.ixleria.ielts2019.practice.listen;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixleria.ielts2019.practice.BaseListenAndReadPracticeListActivity;
import com.ixleria.ielts2019.practice.listen.fragment.ListenPracticeListFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ListenPracticeListByKindActivity extends BaseListenAndReadPracticeListActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(57851);
        // Assigned before super.onCreate so the value is already set while the inherited onCreate
        // runs.
        queryType = "listen_category";
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle("剑桥雅思听力.题型练习");
        AppMethodBeat.o(57851);
    }

    /**
     * 动态创建fragment
     */
    @Override
    protected void createFragments() {
        AppMethodBeat.i(57852);
        // Indexes practiceItems by the label count, so both lists must have the same
        // length.
        final int size = practiceItems.size();
        // Returns early once pages exist, so a repeated call adds no duplicate fragments and does
        // not set up the pager again. The trace exit is repeated here to keep the i/o pair
        // balanced.
        if (fragments != null && fragments.size() > 0) {
            AppMethodBeat.o(57852);
            return;
        }
        if (getSupportFragmentManager() != null) {
            for (int i = 0; i < size; i++) {
                Bundle args = new Bundle();
                // Each page gets its own Bundle holding one practice item and the query type.
                args.putSerializable("question_list", practiceItems.get(i));
                args.putSerializable("queryType", queryType);
                ListenPracticeListFragment courseListFragment = ListenPracticeListFragment.newInstance(args);
                fragments.add(courseListFragment);
            }
        }
        // Still runs when practiceItems is empty, leaving the pager with no pages.
        setupViewPager();
        AppMethodBeat.o(57852);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
