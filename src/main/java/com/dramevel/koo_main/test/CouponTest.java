/*
 * Keeps an ad controller and the last coupon bean handed to it; testForSendCoupon must store a
 * bean before sendCoupon gets past its null check.
 */
package com.dramevel.koo_main.test;

import com.dramevel.gkandroidsdkad.bean.model.CouponBean;
import com.dramevel.gkandroidsdkad.core.AdController;

public class CouponTest {
    private AdController adManager;

    private CouponBean couponReceiveData = null;

    public void setAdManager(AdController adManager) {
        this.adManager = adManager;
    }

    public void testForSendCoupon(CouponBean CouponBean){
        // Each call replaces the stored coupon, and passing null clears it.
        couponReceiveData = CouponBean;
    }

    public void sendCoupon(){
        if(couponReceiveData == null){
            return;
        }
    }



}
