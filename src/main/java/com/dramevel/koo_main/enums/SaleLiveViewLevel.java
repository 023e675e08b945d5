package com.dramevel.koo_main.enums;

/**
 * Layer that the sale live room raises above the others (SaleLiveMainActivity.buildViewLevel).
 */
public enum SaleLiveViewLevel {
    normal,
    classCard,
    ad,
    adview,
    conpon,
    question,
    other
}
