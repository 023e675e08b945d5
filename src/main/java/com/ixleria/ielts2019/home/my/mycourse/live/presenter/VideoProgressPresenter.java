package com.ixleria.ielts2019.home.my.mycourse.live.presenter;

import com.ixleria.ielts2019.home.my.mycourse.live.cache.VideoProgressStore;
import com.ixleria.ielts2019.home.progress.LiveProgressPresenter;
import com.ixleria.ielts2019.model.VideoProcess;

/**
 * Keeps the progress of a watched replay: it is stored for its user first, then the stored
 * records that are not yet on the server are uploaded.
 */
public class VideoProgressPresenter {

    public void uploadProgress(VideoProcess videoProcess) {
        new VideoProgressStore(videoProcess.getUserId()).saveProgress(videoProcess);
        new LiveProgressPresenter().syncVideoProgress();
    }
}
