/*
 * Base for screens that show a 60-second countdown in place of a resend control. startCountDown
 * ticks once per second and shows the remaining seconds in the countdown view on the main thread,
 * then swaps back to the resend view when it finishes. cancelCountDown, also run from onDestroy,
 * stops the ticks early.
 */
package com.ixleria.ielts2019.ucenter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public abstract class AbsSendCodeActivity extends BaseOldActivityOfDimen {
    private Disposable disposable;
    private int countDownSeconds;

    /**
     * 开始倒计时
     */
    protected void startCountDown(TextView countDownView, TextView resendView) {
        // The first tick fires at once and take(61) keeps ticks 0 to 60, which the map turns into
        // the text "60" down to "0".
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        return String.valueOf(countDownSeconds - aLong.intValue());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // Set here because onSubscribe runs before the first tick is mapped.
                        countDownSeconds = 60;
                        countDownView.setVisibility(View.VISIBLE);
                        resendView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(String o) {
                        countDownView.setText(Html.fromHtml("<font color='#FE7E00'>" + getString(R.string.count_down,
                                o) + "</font>&nbsp;重新获取"));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        countDownView.setVisibility(View.GONE);
                        resendView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 取消倒计时
     */
    protected void cancelCountDown() {
        if (disposable != null && !disposable.isDisposed()) {
            // Disposing stops further ticks, so onComplete never runs and the resend view stays
            // hidden until another countdown finishes.
            disposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer updates views of a destroyed activity.
        cancelCountDown();
    }
}
