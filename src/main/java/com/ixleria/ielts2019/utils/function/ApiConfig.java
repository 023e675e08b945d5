/*
 * Addresses and credentials of the app's API. The base URL is a setting: the system property
 * "ielts.api.baseUrl" overrides the product address, so a run can point the app at a local server.
 */
package com.ixleria.ielts2019.utils.function;

public class ApiConfig {

    public static final String BASE_URL_PROPERTY = "ielts.api.baseUrl";
    /** The log upload server's address, when it is not the upload address. */
    public static final String LOG_UPLOAD_URL_PROPERTY = "ielts.logUpload.baseUrl";
    private static final String PRODUCT_BASE_URL = "https://api.learning-site.example";
    public static final String LOCAL_LOGIN_URL = baseUrl() + "/passport/local-login?";

    private static final ApiConfig INSTANCE = new ApiConfig();

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    private static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, PRODUCT_BASE_URL);
    }

    public String getBaseUrl() {
        return baseUrl();
    }

    public String getUploadUrl() {
        return baseUrl() + "/";
    }

    public String getLogUploadUrl() {
        return System.getProperty(LOG_UPLOAD_URL_PROPERTY, getUploadUrl());
    }

    public String getOrderUrl() {
        return baseUrl() + "/h5/my-order";
    }

    /** The main site's free-materials page. */
    public String getFreeDataUrl() {
        return baseUrl() + "/h5/free-data";
    }

    public String getAppId() {
        return "ielts2019";
    }

    public String getAppSecret() {
        return "ielts2019-key";
    }
}
