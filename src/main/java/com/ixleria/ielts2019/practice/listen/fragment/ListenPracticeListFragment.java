/*
 * Opens the listening practice screen for a downloaded item. newInstance creates the fragment with
 * its argument bundle. launchPractice searches the inherited questionList for the matching
 * question, packs its details into a bundle and starts ListenPracticeActivity.
 */
package com.ixleria.ielts2019.practice.listen.fragment;

import android.os.Bundle;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.model.QuestionListResponse;
import com.ixleria.ielts2019.practice.fragment.BaseListenAndReadPracticeListFragment;
import com.ixleria.ielts2019.practice.listen.ListenPracticeActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ListenPracticeListFragment extends BaseListenAndReadPracticeListFragment {

    public static ListenPracticeListFragment newInstance(Bundle bundle) {
        AppMethodBeat.i(57856);
        ListenPracticeListFragment fragment = new ListenPracticeListFragment();
        fragment.setArguments(bundle);
        AppMethodBeat.o(57856);
        return fragment;
    }

    /**
     * 查找与下载信息对应的题目，打开听力练习页
     */
    @Override
    protected void launchPractice(IxleriaDownLoadInfo data, int labelId) {
        AppMethodBeat.i(57857);
        Bundle params = null;
        // The label lets the inner match break out of both loops, so only the first matching
        // question across all labels is used.
        outLoop:
        for (QuestionListResponse.ObjBean questionLabel : questionList) {
            // Labels that are null or carry no question list are skipped rather than searched.
            if (questionLabel == null || questionLabel.getIeltsQuestionInfoVos() == null) {
                continue;
            }
            QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean practiceBean;
            for (QuestionListResponse.ObjBean.IeltsQuestionInfoVoSBean candidate : questionLabel.getIeltsQuestionInfoVos()) {
                // A match needs both the same question code and the same label id.
                if (candidate.getQuestionCode().equals(data.getKnowledgeUrl()) && candidate.getLabelId() == labelId) {
                    practiceBean = candidate;
                    // Starts from the bundle that buildPracticeBundle returns, then adds the
                    // question code, whether a result page is needed, and the label object the
                    // question was found under.
                    params = buildPracticeBundle(data, practiceBean.getLabelId(), practiceBean.getQuestionName());
                    params.putString("questionCode", practiceBean.getQuestionCode());
                    params.putBoolean("isNeedResultPage", practiceBean.isHasResult());
                    params.putSerializable("QuestionLabel", questionLabel);
                    break outLoop;
                }
            }
        }
        // params stays null when no question matched, for example when the list is empty; the user
        // then sees a toast and no screen opens.
        if (null == params) {
            BaseApplication.toast("bundle make failure");
            AppMethodBeat.o(57857);
            return;
        }
        getCommonOperation().startActivity(ListenPracticeActivity.class, params);
        AppMethodBeat.o(57857);
    }

}
