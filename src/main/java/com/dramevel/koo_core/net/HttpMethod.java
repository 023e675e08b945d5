/*
 * The request kinds that NetRequest.execute maps to a NetApi call.
 */
package com.dramevel.koo_core.net;

public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    UPLOAD
}
