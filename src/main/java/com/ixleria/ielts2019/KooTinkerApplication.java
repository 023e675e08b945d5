/*
 * Tinker entry application that loads IeltsApp as its delegate through TinkerLoader.
 */
package com.ixleria.ielts2019;

import com.tencent.tinker.loader.app.TinkerApplication;

public class KooTinkerApplication extends TinkerApplication {
    public KooTinkerApplication() {
        super(7, "com.ixleria.ielts2019.IeltsApp",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
