package com.sankuai.meituan.android.knb.image;

/**
 * The web bridge's image upload service, made by Retrofit from this interface. Its methods
 * (getVenusToken, upload, uploadWithoutToken) take the Retrofit Header/Part annotations and the
 * VenusSignatureResponse type, which come with the web part.
 */
public interface BridgeImageRetrofitService {
}
