/*
 * An OkHttp interceptor that merges each request's own headers into a shared map and then sends
 * the request with exactly the map's headers. Because the map keeps what is written into it,
 * headers from one request stay in place for every later request.
 */
package net.ixleria.lib.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;

class HeaderInterceptor implements Interceptor {
    private final Map<String, String> headers;

    HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Headers mHeaders = chain.request().headers();//retrofit的config传过来的headers
        if (mHeaders != null && mHeaders.size() > 0) {//外部config设置的headers不为空
            int count = mHeaders.size();
            for (int i = 0; i < count; i++) {//保存外部config设置的headers
                // put overwrites an entry with the same name, so for a repeated header only its
                // last value stays.
                headers.put(mHeaders.name(i), mHeaders.value(i));
            }
        }
        //得到不为空后，清空原有
        Response response = chain.proceed(chain.request()
                .newBuilder()
                .headers(Headers.of(headers))
                .build());
        // Headers.of replaces all of the request's headers with the map's full contents.
        return response;
    }
}
