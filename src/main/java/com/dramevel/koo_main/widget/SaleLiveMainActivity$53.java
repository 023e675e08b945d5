package com.dramevel.koo_main.widget;

import com.dramevel.koo_main.enums.SaleLiveViewLevel;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Lookup table for switching on SaleLiveViewLevel. It maps each constant's ordinal to a case
 * number from 1 to 4; unmapped ordinals stay 0 and fall to default.
 */
class SaleLiveMainActivity$53 {
    static final int[] $SwitchMap$com$koo$koo_main$enums$SaleLiveViewLevel;

    static {
        AppMethodBeat.i(34693);
        $SwitchMap$com$koo$koo_main$enums$SaleLiveViewLevel = new int[SaleLiveViewLevel.values().length];
        // Each entry is wrapped on its own, so a constant missing at runtime (NoSuchFieldError)
        // skips only that entry and the rest still fill.
        try {
            $SwitchMap$com$koo$koo_main$enums$SaleLiveViewLevel[SaleLiveViewLevel.classCard.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$koo$koo_main$enums$SaleLiveViewLevel[SaleLiveViewLevel.adview.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$koo$koo_main$enums$SaleLiveViewLevel[SaleLiveViewLevel.conpon.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$koo$koo_main$enums$SaleLiveViewLevel[SaleLiveViewLevel.question.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        AppMethodBeat.o(34693);
    }
}
