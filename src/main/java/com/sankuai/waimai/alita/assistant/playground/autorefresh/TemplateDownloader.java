/*
 * Downloads a template over HTTP and turns the response into a caller-chosen type R through a
 * TemplateConverter, reporting the outcome to a DownloadCallback. The constructor builds the
 * Retrofit client for TemplateDownloadService once. Each download call chains the request and the
 * conversion on the io scheduler, then delivers the result or any error on the Android main
 * thread. The latest subscription is kept so that cancel can stop it before either callback fires.
 */
package com.sankuai.waimai.alita.assistant.playground.autorefresh;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TemplateDownloader<R> {
    public static ChangeQuickRedirect patchRedirect;
    private static String cacheName = "mach_cache";
    /**
     * Holds only the most recent download; a second download call overwrites it, so cancel reaches
     * only that latest request.
     */
    private Subscription subscription;
    private TemplateConverter<R> converter;
    private TemplateDownloadService downloadService;

    public TemplateDownloader(@NonNull Context context, @NonNull TemplateConverter<R> converter) {
        Object[] objArr = {context, converter};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy reports a replacement for this method, it runs that replacement and the
        // body below is skipped; the same guard opens the other methods here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca5589327dcf7effda87523186027230", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca5589327dcf7effda87523186027230");
            return;
        }
        this.converter = converter;
        // The RxJava call adapter is what lets TemplateDownloadService return an Observable; each
        // request takes its address from the @Url argument passed to download.
        this.downloadService = new Retrofit.Builder().callFactory(UrlConnectionCallFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrl("http://localhost/").build().create(TemplateDownloadService.class);
    }

    /**
     * Subscribing starts the request, and this method returns at once; str becomes the request
     * address and map the extra headers. downloadCallback may be null, in which case the outcome
     * is dropped.
     */
    public void download(String str, Map<String, String> map, final DownloadCallback<R> downloadCallback) {
        Object[] objArr = {str, map, downloadCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8a40d5f7d1114d2612130df8b35b31f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8a40d5f7d1114d2612130df8b35b31f3");
        } else {
            // Convert on a background scheduler, deliver results on the main thread
            this.subscription = this.downloadService.downloadTemplate(str, map).map(new Func1() {
                public static ChangeQuickRedirect patchRedirect;

                // An exception thrown by the converter ends the stream and goes to handleError
                // instead of onSuccess.
                public R convertResponse(Response<ResponseBody> response) {
                    Object[] objArr = {response};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "767db14307571bafd00c3b7de4db9731", 4611686018427387904L)) {
                        return (R) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "767db14307571bafd00c3b7de4db9731");
                    }
                    // The converter gets the whole Response, so status, headers and body are all
                    // available to it.
                    return TemplateDownloader.this.converter.convert(response);
                }

                @Override
                public Object call(Object obj) {
                    // The upstream emits Response<ResponseBody>, so this cast matches the
                    // service's declared return type.
                    return convertResponse((Response) obj);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<R>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void call(R r) {
                    Object[] objArr = {r};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "95ab052f4fb559ddeb556105c2b98ffd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "95ab052f4fb559ddeb556105c2b98ffd");
                        return;
                    }
                    // Runs on the main thread because of observeOn; a null callback drops the
                    // converted result.
                    DownloadCallback<R> callback = downloadCallback;
                    if (callback != null) {
                        callback.onSuccess(r);
                    }
                }
            }, new Action1() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void call(Object obj) {
                    // Receives network failures and converter exceptions alike, delivered on the
                    // main thread.
                    handleError((Throwable) obj);
                }

                public void handleError(Throwable th) {
                    Object[] objArr = {th};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "350f8d95fa224330415407dc8a310a85", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "350f8d95fa224330415407dc8a310a85");
                        return;
                    }
                    DownloadCallback<R> callback = downloadCallback;
                    if (callback != null) {
                        callback.onError(th);
                    }
                }
            });
        }
    }

    /**
     * Unsubscribing stops the pending request or conversion, and neither callback fires
     * afterwards. Before the first download the field is null and nothing happens.
     */
    public void cancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "36ee4a73e45e6360063f488d73211777", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "36ee4a73e45e6360063f488d73211777");
            return;
        }
        Subscription subscription = this.subscription;
        if (subscription != null && !subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }

    /**
     * Both methods are called on the main thread.
     */
    public interface DownloadCallback<R> {
        void onError(Throwable th);

        void onSuccess(R r);
    }
}
