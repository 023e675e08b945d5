/*
 * Defines the two operations a live-session evaluation presenter must offer: loading an existing
 * evaluation, and submitting text with a score.
 */
package com.ixleria.ielts2019.home.my.mycourse.live.presenter;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;

public abstract class EvaluatePresenter extends BasePresenter<BaseView> {

    public abstract void loadEvaluate(int liveId, int liveGroupId, long productId);

    public abstract void submitEvaluate(int liveId, int liveGroupId, long productId, String evaluateContent, int evaluateScore);
}
