/*
 * Decodes a finished mapi response whose result is a DPObject array into a MODEL array with the
 * request's ModelDecoder, then passes it to subclasses through onModelsReceived or reports failure
 * through onRequestError. Each BaseRequestHandler callback casts its arguments and routes them:
 * preprocess goes to notifyArrayModel, finished to decodeAndDeliver, and failed to deliverMessage.
 * The preprocess and finished paths share decodeModels, and each call decodes again, so no result
 * is kept between them. One static Random, shared by all instances, picks which decode timings get
 * reported.
 */
package com.dianping.dataservice.mapi;

import android.os.SystemClock;

import com.dianping.archive.DPObject;
import com.dianping.archive.ModelDecoder;
import com.dianping.dataservice.BaseRequestHandler;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.mapi.impl.ErrorMsgFactory;
import com.dianping.model.SimpleMsg;
import com.dianping.util.UrlUtils;
import com.dianping.util.logger.LogFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

/**
 * 详情请参见{@link MapiModelHandler}
 */
public abstract class MapiArrayModelHandler<MODEL> extends BaseRequestHandler {
    /**
     * Hook checked at the top of most methods: when PatchProxy.isSupport accepts it, the call goes
     * to PatchProxy.accessDispatch, and where a return follows, the body below is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    // decides which decode calls get their cost reported
    private static final Random sampleRandom = new Random(SystemClock.elapsedRealtimeNanos());

    @Override
    public void onRequestFailed(Request request, Response response) {
        // A request or response of any other type throws ClassCastException here, before any
        // subclass hook runs.
        CacheableMapiRequest mapiRequest = (CacheableMapiRequest) request;
        deliverMessage(mapiRequest, (MapiResponse) response);
    }

    @Override
    public void onRequestFinished(Request request, Response response) {
        CacheableMapiRequest mapiRequest = (CacheableMapiRequest) request;
        decodeAndDeliver(mapiRequest, (MapiResponse) response);
    }

    @Override
    public void onRequestPreprocess(Request request, Response response) {
        // Decode failures on this path are only printed and never reach onRequestError.
        notifyArrayModel((CacheableMapiRequest) request, (MapiResponse) response);
    }

    public MapiArrayModelHandler() {
        super();
    }

    public MapiArrayModelHandler(boolean enabled) {
        super(enabled);
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // super(enabled) has already run by this point, so the base state is set whether or not
        // the dispatch fires.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fee49b5686338659e3fec10565450de5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fee49b5686338659e3fec10565450de5");
        }
    }

    @Override
    public boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2553dea28b9e732cf4f8f110cccea905", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2553dea28b9e732cf4f8f110cccea905")).booleanValue();
        }
        return super.isEnabled();
    }

    public void notifyArrayModel(CacheableMapiRequest<MODEL> request, MapiResponse response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b4d9ae1b798e0628abf8867ace5ad636", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b4d9ae1b798e0628abf8867ace5ad636");
            return;
        }
        MODEL[] models = null;
        try {
            models = decodeModels(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // models stays null when decodeModels threw, so onModelsDecoded only ever receives a
        // non-null array.
        if (models != null) {
            onModelsDecoded(request, models);
        }
    }

    /**
     * Unlike notifyArrayModel, a decode failure here becomes a SimpleMsg built from the response
     * status code and the exception, and onModelsReceived is then skipped.
     */
    public final void decodeAndDeliver(CacheableMapiRequest<MODEL> request, MapiResponse response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f62e8e6297f7bcd5ee8feca3b28ab271", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f62e8e6297f7bcd5ee8feca3b28ab271");
            return;
        }
        MODEL[] models = null;
        try {
            models = decodeModels(request, response);
        } catch (Exception e) {
            e.printStackTrace();
            onRequestError(request, ErrorMsgFactory.create(response.statusCode(), e));
            return;
        }
        onModelsReceived(request, models);
    }

    public final void deliverMessage(CacheableMapiRequest<MODEL> request, MapiResponse response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c00a754c271a71d1f4643887b590f25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c00a754c271a71d1f4643887b590f25");
            return;
        }
        // No decoding on the failure path: the response's own message goes straight to
        // onRequestError.
        onRequestError(request, response.message());
    }

    /**
     * Throws ModelParseException unless the result is a DPObject[] and the request carries a
     * ModelDecoder. Elapsed time is measured from start in nanoseconds and reported in
     * milliseconds.
     */
    private MODEL[] decodeModels(CacheableMapiRequest<MODEL> request, MapiResponse response) throws Exception {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f3901e79914cf465f521e1419b66634a", 4611686018427387904L)) {
            return (MODEL[]) ((Object[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f3901e79914cf465f521e1419b66634a"));
        }
        long start = SystemClock.elapsedRealtimeNanos();
        Object result = response.result();
        if (result instanceof DPObject[]) {
            ModelDecoder decoder = request.decoder();
            if (decoder != null) {
                MODEL[] decodeModels = (MODEL[]) DPObject.decodeArray((DPObject[]) result, decoder);
                // nextInt(100) gives 0 to 99, so <= 5 matches six values, about 6 calls in 100.
                // For example, 3,700,000 ns elapsed gives 3.7f ms, which is reported as 3 with
                // code 200 under a key ending in the normalized request URL.
                if (sampleRandom.nextInt(100) <= 5) {
                    float cost = ((float) (SystemClock.elapsedRealtimeNanos() - start)) / 1000000.0f;
                    LogFacade.getInstance().reportCount("mapitech://deserialization/cost" + UrlUtils.normalize(request.url()), (int) cost, 200);
                }
                return decodeModels;
            }
            // This point is reached only when the decoder is null. The sample draws its own random
            // number and uses code 400 before the throw.
            if (sampleRandom.nextInt(100) <= 5) {
                float cost2 = ((float) (SystemClock.elapsedRealtimeNanos() - start)) / 1000000.0f;
                LogFacade.getInstance().reportCount("mapitech://deserialization/cost" + UrlUtils.normalize(request.url()), (int) cost2, 400);
            }
            throw new ModelParseException("request decoder is null, can not decode to module.");
        } else if (sampleRandom.nextInt(100) <= 5) {
            float cost3 = ((float) (SystemClock.elapsedRealtimeNanos() - start)) / 1000000.0f;
            LogFacade.getInstance().reportCount("mapitech://deserialization/cost" + UrlUtils.normalize(request.url()), (int) cost3, 401);
            throw new ModelParseException("decode to model require response result is DPObject.");
        } else {
            throw new ModelParseException("decode to model require response result is DPObject.");
        }
    }

    /**
     * Receives both decode failures from decodeAndDeliver and transport failures from
     * deliverMessage.
     */
    public abstract void onRequestError(CacheableMapiRequest<MODEL> cacheableMapiRequest, SimpleMsg simpleMsg);

    /**
     * Called only after decodeModels returned without throwing.
     */
    public abstract void onModelsReceived(CacheableMapiRequest<MODEL> cacheableMapiRequest, MODEL[] modelArr);

    /**
     * Empty by default. Override it to use the array decoded during preprocessing.
     */
    public void onModelsDecoded(CacheableMapiRequest<MODEL> request, MODEL[] model) {
    }
}
