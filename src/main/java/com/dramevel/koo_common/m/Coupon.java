/*
 * Plain coupon record. LiveMessenger puts lists of these into coupon messages, and its public
 * field names become the JSON keys.
 */
package com.dramevel.koo_common.m;

public class Coupon {
    public String couponCode;
    public String couponName;
    public int couponAmount;

    public Coupon(){

    }

    public Coupon(String couponCode, String couponName, int couponAmount) {
        this.couponCode = couponCode;
        this.couponName = couponName;
        this.couponAmount = couponAmount;
    }
}
