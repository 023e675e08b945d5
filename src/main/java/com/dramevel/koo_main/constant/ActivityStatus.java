/*
 * Integer codes 0 to 2 for a screen's stage; interface fields are implicitly public static final.
 */
package com.dramevel.koo_main.constant;

public interface ActivityStatus {

    int LOADING = 0;
    int ENTERED = 1;
    int DESTORY = 2;

}
