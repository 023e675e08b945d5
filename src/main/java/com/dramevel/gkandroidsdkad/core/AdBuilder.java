/*
 * Collects settings for an AdController through chained setters, each returning this; build() then
 * passes the builder itself to the AdController constructor. AdController and AdViewController
 * copy the fields they need while they are being constructed, so setters called after build() do
 * not change those copies. The margins start at 45 right and 260 bottom, offsetX at 0, and scale
 * at 0.0 until it is set.
 */
package com.dramevel.gkandroidsdkad.core;

import android.content.Context;
import android.view.ViewGroup;

import com.dramevel.gkandroidsdkad.callback.AdEventCallback;
import com.dramevel.gkandroidsdkad.view.AdVariableView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AdBuilder {

    public Context context;
    public String appId;
    public String appSecret;
    /**
     * Sent with every packet and signed with it; the user's web id is the uid.
     */
    public int uid;
    public int roomId;
    public int memberType;

    public int viewWidth;
    public int viewHeight;
    /**
     * These two margins place the small ad. AdViewController takes the ad's own size from the
     * short and long screen sides, then subtracts marginRight from the short side and marginBottom
     * from the long side.
     */
    public int offsetX = 0;
    public int marginRight = 45;
    public int marginBottom = 260;

    /**
     * When adView is null, AdViewController creates its own view and adds it to container, or
     * leaves it unattached when container is also null.
     */
    AdEventCallback callback;
    AdVariableView adView;
    ViewGroup container;
    /**
     * Fraction of each screen side kept free at both ends of the large ad; at the default 0.0 the
     * large ad spans a full side.
     */
    double scale;

    public AdBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public AdBuilder setCallback(AdEventCallback callback) {
        this.callback = callback;
        return this;
    }

    public AdBuilder setAdView(AdVariableView adView) {
        this.adView = adView;
        return this;
    }

    public AdBuilder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public AdBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AdBuilder setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }


    /**
     * The platform is the app key that SocketClient signs packets with, as setAppId sets it.
     */
    public AdBuilder setPlatform(String platform) {
        this.appId = platform;
        return this;
    }

    /**
     * The source is the signing salt, as setAppSecret sets it.
     */
    public AdBuilder setSource(String source) {
        this.appSecret = source;
        return this;
    }

    public AdBuilder setRoomId(int roomId) {
        this.roomId = roomId;
        return this;
    }

    public AdBuilder setWebId(int webId) {
        this.uid = webId;
        return this;
    }

    public AdBuilder setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        return this;
    }

    public AdBuilder setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        return this;
    }

    public AdBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdBuilder setMarginRight(int marginRight) {
        this.marginRight = marginRight;
        return this;
    }

    public AdBuilder setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
        return this;
    }

    public AdBuilder setScale(double scale) {
        this.scale = scale;
        return this;
    }

    public AdController build() {
        AppMethodBeat.i(41062);
        // Call every setter before this, since AdController and AdViewController read the builder
        // only while they are being constructed here.
        AdController adController = new AdController(this);
        AppMethodBeat.o(41062);
        return adController;
    }
}
