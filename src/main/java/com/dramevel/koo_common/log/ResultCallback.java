package com.dramevel.koo_common.log;

/**
 * Told the body of a successful post, or the HTTP status (0 when no answer came) and the error.
 */
public interface ResultCallback {
    void onSuccess(String body);

    void onFailure(int statusCode, Exception error);
}
