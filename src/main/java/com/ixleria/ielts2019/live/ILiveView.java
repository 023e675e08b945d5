/*
 * Declares the single callback, on top of BaseView, through which live playback is started.
 */
package com.ixleria.ielts2019.live;

import com.ixleria.ielts2019.base.BaseView;
import com.ixleria.ielts2019.model.LiveParam;

public interface ILiveView extends BaseView {

    /**
     * 跳转至GK直播页面
     */
    void playWithGK(LiveParam liveParam, int playType, int liveId, int playMode);

}
