/*
 * Adapts a Retrofit string call to four optional listener interfaces, any of which may be null and
 * is then skipped. A 2xx response goes to the success listener with the body text. Any other
 * status goes to the error listener with its code and reason phrase. A transport failure goes to
 * the failure listener and then to the lifecycle abort hook, and its Throwable is not passed on.
 */
package com.dramevel.koo_core.net.callback;

import android.os.Handler;

import com.tencent.matrix.trace.core.AppMethodBeat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallback implements Callback<String> {

    /**
     * Created when the class is initialised, so it binds to that thread's Looper; initialising the
     * class on a thread without a Looper throws.
     */
    private static final Handler mainHandler = new Handler();

    private final ResultLifecycle lifecycleCallback;
    private final SuccessCallback successCallback;
    private final ErrorCallback errorCallback;
    private final FailureCallback failureCallback;

    public RetrofitCallback(ResultLifecycle lifecycle,
                            SuccessCallback success,
                            ErrorCallback error,
                            FailureCallback failure) {
        this.lifecycleCallback = lifecycle;
        this.successCallback = success;
        this.errorCallback = error;
        this.failureCallback = failure;
    }

    private void finishRequest() {
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AppMethodBeat.i(39194);
        if (response.isSuccessful()) {
            if (call.isExecuted() && this.successCallback != null) {
                this.successCallback.onSuccess(response.body());
            }
        } else if (this.errorCallback != null) {
            this.errorCallback.onError(response.code(), response.message());
        }

        finishRequest();
        AppMethodBeat.o(39194);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        AppMethodBeat.i(39195);
        if (this.failureCallback != null) {
            this.failureCallback.onFailure();
        }

        if (this.lifecycleCallback != null) {
            this.lifecycleCallback.onAborted();
        }

        finishRequest();
        AppMethodBeat.o(39195);
    }
}
