/*
 * Callback the live-progress presenter invokes after an upload succeeds.
 */
package com.ixleria.ielts2019.home.progress;

import com.ixleria.ielts2019.event.BaseView;

public interface LiveProgressView extends BaseView {

    void onUploadSuccess() ;

}
