/*
 * Loads the attachment tree of a bought product, either from JsonCache or from the resources
 * endpoint, and reports it to a LoadCallback. getCourse reads the cache only when the caller does
 * not ask for the server and a copy exists. Otherwise it posts the request, stores each successful
 * answer under the same label and passes it on. Failures go to onLoadFail and leave the cached
 * copy as it was.
 */
package com.ixleria.ielts2019.libattachment.datarespository;

import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.home.my.mycourse.callback.LoadCallback;
import com.ixleria.ielts2019.libattachment.model.AttachmentResponse;
import com.ixleria.ielts2019.utils.function.JsonCache;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Loads the attachment tree of one bought product. The last answer is kept per product and order,
 * and is what a caller gets when it does not ask the server.
 */
public class AttachmentRepository {

    /** Cache slot of attachment lists; the label tells products and orders apart. */
    private static final int CACHE_TYPE = 41;

    /**
     * Retrofit interface: productId and orderNo fill the URL path, and the map is sent as form
     * fields.
     */
    public interface AttachmentService {
        @FormUrlEncoded
        @POST("/ixleria/service/resources/{productId}/{orderNo}")
        Observable<AttachmentResponse> getAttachments(@Path("productId") long productId,
                                                      @Path("orderNo") String orderNo,
                                                      @FieldMap Map<String, String> params);
    }

    private final long productId;
    private final String orderNo;
    private final long userProductId;
    private final Map<String, String> requestParams;

    /**
     * All four values are fixed for the life of the repository, and together they pick both the
     * cache label and the request.
     */
    public AttachmentRepository(long productId, String orderNo, long userProductId, Map<String, String> requestParams) {
        this.productId = productId;
        this.orderNo = orderNo;
        this.userProductId = userProductId;
        this.requestParams = requestParams;
    }

    public void getCourse(final LoadCallback<AttachmentResponse> callback, boolean isRequestServer) {
        final JsonCache<AttachmentResponse> cache = new JsonCache<>();
        // The label joins all three ids, so product 12, order "A7" and user product 3 give
        // "12_A7_3"; a different order of the same product gets its own entry.
        final String label = productId + "_" + orderNo + "_" + userProductId;
        if (!isRequestServer) {
            AttachmentResponse cached = cache.getCachedObjectByLabel(CACHE_TYPE, label, AttachmentResponse.class);
            // A cache hit answers synchronously, before getCourse returns; a miss falls through to
            // the server request.
            if (cached != null) {
                callback.onLoadSuccess(cached);
                return;
            }
        }
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        Observable<AttachmentResponse> request = manager.getRetrofit().create(AttachmentService.class)
                .getAttachments(productId, orderNo, manager.getRequestMap(requestParams));
        manager.requestByRxJava(request, new RequestCallback<AttachmentResponse>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(AttachmentResponse result) {
                // The cache is written before the callback runs, so a later call with
                // isRequestServer false gets this answer.
                cache.cacheObjectByLabel(CACHE_TYPE, label, result);
                callback.onLoadSuccess(result);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                callback.onLoadFail(exception);
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }
}
