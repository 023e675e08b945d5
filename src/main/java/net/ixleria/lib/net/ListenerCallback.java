/*
 * A Retrofit callback that passes a response body to RequestListener.onRequestSuccess, or reports
 * failure through onRequestError, calling onRequestComplete after either one.
 */
package net.ixleria.lib.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public abstract class ListenerCallback<M> implements Callback<M> {
    private RequestListener listener;

    public ListenerCallback(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<M> call, Response<M> response) {
        M m = response.body();
        if (listener != null) {
            if (m == null) {
                // Retrofit gives a null body for unsuccessful responses, so they go here too;
                // onFailure wraps this exception again, making errorMessage its toString.
                onFailure(call, new IxleriaException(response.message()));
            } else {
                listener.onRequestSuccess(m);
                listener.onRequestComplete();
            }
        }
    }

    @Override
    public void onFailure(Call<M> call, Throwable t) {
        if (listener != null) {
            listener.onRequestError(new IxleriaException(t));
            listener.onRequestComplete();
        }
    }

}
