/*
 * Downloads a template through Retrofit and RxJava, converts the response with the supplied
 * TemplateConverter, and hands the result or the error to a TemplateCallback. The request and the
 * conversion run on the IO scheduler, and the callbacks run on the Android main thread. The
 * constructor builds the download service once. Each download stores its subscription so that
 * cancel can unsubscribe it.
 */
package com.sankuai.waimai.alita.assistant.playground;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.waimai.alita.assistant.playground.autorefresh.TemplateConverter;
import com.sankuai.waimai.alita.assistant.playground.autorefresh.TemplateDownloadService;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TemplateLoader<R> {
    private Subscription subscription;
    private TemplateDownloadService downloadService;
    private TemplateConverter<R> parser;

    private static String cacheDirName = "alita_cache";

    public TemplateLoader(@NonNull Context context,
                          @NonNull TemplateConverter<R> parser) {
        this.parser = parser;
        // Retrofit's builder needs a base URL; the actual address is passed as url to
        // downloadTemplate on every call.
        downloadService = new Retrofit.Builder()
                .callFactory(UrlConnectionCallFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("http://localhost/")
                .build()
                .create(TemplateDownloadService.class);
    }

    public void download(String url, Map<String, String> headers, final TemplateCallback<R> callback) {
        // A new download overwrites the stored subscription without unsubscribing the previous
        // one, so cancel reaches only the latest request.
        subscription = downloadService
                .downloadTemplate(url, headers)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return parseResponse((Response<ResponseBody>) o);
                    }
                    public R parseResponse(Response<ResponseBody> response) {

                        return parser.convert(response);
                    }

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<R>() {
                            public void call(R templatePackage) {
                                // With a null callback the result is dropped, though the request
                                // still runs.
                                if (callback != null) {
                                    callback.onSuccess(templatePackage);
                                }
                            }
                        },
                        new Action1() {
                            @Override
                            public void call(Object o) {
                                handleError((Throwable) o);
                            }
                            public void handleError(Throwable error) {
                                if (callback != null) {
                                    callback.onError(error);
                                }
                            }
                        });
    }


    /**
     * Does nothing before the first download or once the subscription has ended; after
     * unsubscribing, neither callback action is invoked.
     */
    public void cancel() {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public interface TemplateCallback<R> {
        public void onSuccess(R parseResult);

        public void onError(Throwable e);
    }

}
