/*
 * Builds a table once, when the class loads, that maps each SaleLiveViewLevel ordinal to a case
 * number (classCard 1, adview 2, conpon 3, question 4) for a switch over that enum; every other
 * constant keeps 0.
 */
package com.dramevel.koo_main.widget;

import com.dramevel.koo_main.enums.SaleLiveViewLevel;
import com.tencent.matrix.trace.core.AppMethodBeat;

class SaleLiveViewLevelSwitchMap {
    static final int[] CASE_BY_ORDINAL;

    static {
        AppMethodBeat.i(34693);
        CASE_BY_ORDINAL = new int[SaleLiveViewLevel.values().length];
        // Each entry has its own try, so a constant that is absent at run time throws
        // NoSuchFieldError, is skipped and leaves its slot at 0 without blocking the other
        // entries.
        try {
            CASE_BY_ORDINAL[SaleLiveViewLevel.classCard.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_ORDINAL[SaleLiveViewLevel.adview.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_ORDINAL[SaleLiveViewLevel.conpon.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_ORDINAL[SaleLiveViewLevel.question.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        AppMethodBeat.o(34693);
    }
}
