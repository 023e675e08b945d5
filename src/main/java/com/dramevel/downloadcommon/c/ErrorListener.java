package com.dramevel.downloadcommon.c;

public interface ErrorListener {

  /**
   * 错误
   * 
   * @param errorCode 错误码
   */
  void onError(int errorCode, Exception e);

  /**
   * Reports an object key string in addition to errors; the error code meaning comes from the
   * caller.
   */
  void onResult(String objectKey);

}
