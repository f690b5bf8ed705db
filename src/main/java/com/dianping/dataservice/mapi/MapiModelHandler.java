/*
 * Decodes a mapi response whose result is a single DPObject into one MODEL with the request's
 * ModelDecoder, and passes it on to subclass hooks. The onRequestFinished callback decodes and
 * delivers through onModelReceived. Decode errors there become an error message for
 * onRequestError. onRequestFailed sends the response's message to onRequestError without decoding.
 * onRequestPreprocess decodes separately and calls onModelDecoded only on success, ignoring
 * errors. All instances share one static Random that samples which decode timings are reported.
 */
package com.dianping.dataservice.mapi;

import android.os.SystemClock;

import com.dianping.archive.DPObject;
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
 * MapiModelHandler是Mapi请求的监听类，
 * 负责Mapi请求中请求成功将DPObject转化为MODEL
 * 以及请求失败通知错误信息。
 */
public abstract class MapiModelHandler<MODEL> extends BaseRequestHandler {
    /**
     * When PatchProxy.isSupport accepts this hook, the guarded method forwards to
     * PatchProxy.accessDispatch, and most of them return at once.
     */
    public static ChangeQuickRedirect patchRedirect;
    // decides which decode calls get their cost reported
    private static final Random sampleRandom = new Random(SystemClock.elapsedRealtimeNanos());

    @Override
    public void onRequestFailed(Request request, Response response) {
        // Both casts must succeed, or a ClassCastException escapes before deliverMessage runs.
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
        // Decoding here is independent of the later finished callback, so the same response may be
        // decoded twice.
        notifyModel((CacheableMapiRequest) request, (MapiResponse) response);
    }

    public MapiModelHandler() {
        super();
    }

    public MapiModelHandler(boolean enabled) {
        super(enabled);
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // No return follows this dispatch, and super(enabled) has already run, so the enabled
        // state is set either way.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0690f0783a6d495e92a013ff12b81692", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0690f0783a6d495e92a013ff12b81692");
        }
    }

    @Override
    public boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9fe3944d1a3b526abc7600bf0e79479d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9fe3944d1a3b526abc7600bf0e79479d")).booleanValue();
        }
        return super.isEnabled();
    }

    public final void notifyModel(CacheableMapiRequest<MODEL> request, MapiResponse response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c872e5e25811bde93f6b1abde0d9421", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c872e5e25811bde93f6b1abde0d9421");
            return;
        }
        MODEL model = null;
        try {
            model = decodeModel(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Skipped both when decodeModel threw and when it returned null, so onModelDecoded never
        // gets null.
        if (model != null) {
            onModelDecoded(request, model);
        }
    }

    public final void decodeAndDeliver(CacheableMapiRequest<MODEL> request, MapiResponse response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c458df2cd9d9c6bc609c193402b08821", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c458df2cd9d9c6bc609c193402b08821");
            return;
        }
        MODEL model = null;
        try {
            model = decodeModel(request, response);
        } catch (Exception e) {
            e.printStackTrace();
            // The SimpleMsg combines the response status code with the thrown exception, and the
            // return keeps onModelReceived from running on a failed decode.
            onRequestError(request, ErrorMsgFactory.create(response.statusCode(), e));
            return;
        }
        onModelReceived(request, model);
    }

    public final void deliverMessage(CacheableMapiRequest<MODEL> request, MapiResponse response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "964e5280d33678334b040d76d0205cf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "964e5280d33678334b040d76d0205cf1");
            return;
        }
        // The response's message is passed through as is.
        onRequestError(request, response.message());
    }

    /**
     * Succeeds only when the result is a DPObject and request.decoder() is non-null. Every other
     * case throws ModelParseException.
     */
    private MODEL decodeModel(CacheableMapiRequest<MODEL> request, MapiResponse response) throws Exception {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c5228473a47c4c05c23e35d0adc1935d", 4611686018427387904L)) {
            return (MODEL) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c5228473a47c4c05c23e35d0adc1935d");
        }
        long start = SystemClock.elapsedRealtimeNanos();
        Object result = response.result();
        if (result instanceof DPObject) {
            if (request.decoder() != null) {
                MODEL decodeModel = ((DPObject) result).decode(request.decoder());
                // Each sampling test draws a fresh number in 0 to 99 and passes for six of them.
                // For example, 12,400,000 ns elapsed becomes 12.4f ms, which the int cast reports
                // as 12 with code 200.
                if (sampleRandom.nextInt(100) <= 5) {
                    float cost = ((float) (SystemClock.elapsedRealtimeNanos() - start)) / 1000000.0f;
                    LogFacade.getInstance().reportCount("mapitech://deserialization/cost" + UrlUtils.normalize(request.url()), (int) cost, 200);
                }
                return decodeModel;
            }
            // Only a null decoder reaches this point, and a sampled call reports code 400 before
            // throwing.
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
     * Called for decode failures with a factory-built message and for failed requests with the
     * response's message.
     */
    public abstract void onRequestError(CacheableMapiRequest<MODEL> cacheableMapiRequest, SimpleMsg simpleMsg);

    /**
     * Called only from decodeAndDeliver after decodeModel returned normally.
     */
    public abstract void onModelReceived(CacheableMapiRequest<MODEL> cacheableMapiRequest, MODEL MODEL);

    /**
     * Empty by default, so the preprocess decode has no effect unless a subclass overrides this.
     */
    public void onModelDecoded(CacheableMapiRequest<MODEL> request, MODEL model) {
    }
}
