/*
 * Turns a stream of HTTP responses into a stream of their bodies, failing with a ServerException
 * when a response is not successful. unwrapResponse returns a Transformer that flatMaps each
 * Response through extractBody. A successful response becomes a one-item Observable built by
 * justValue, and any other response becomes Observable.error carrying the response code and
 * message. Each method first asks PatchProxy whether a patched replacement exists; if one does,
 * the call is dispatched to it and the body below is skipped.
 */
package com.meituan.android.edfu.cardscanner.rx;

import com.meituan.android.edfu.cardscanner.netservice.entity.BaseResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Emits the body of a successful response; any other response fails with a ServerException.
     */
    public static <T> Observable.Transformer<Response<BaseResult<T>>, BaseResult<T>> unwrapResponse() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "d259d65f7370d1fb38ce2f1a32acaea5", 4611686018427387904L)) {
            return (Observable.Transformer) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "d259d65f7370d1fb38ce2f1a32acaea5");
        }
        // The anonymous Transformer uses raw types, so call casts its argument and hands it to
        // unwrap, and T is not checked at runtime.
        return new Observable.Transformer() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public Object call(Object obj) {
                return unwrap((Observable) obj);
            }

            public Observable<BaseResult<T>> unwrap(Observable<Response<BaseResult<T>>> tResponseObservable) {
                if (PatchProxy.isSupport(new Object[]{tResponseObservable}, this, patchRedirect, false, "56c29a26584a003d945bb9ad7f42ddb2", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{tResponseObservable}, this, patchRedirect, false, "56c29a26584a003d945bb9ad7f42ddb2");
                }
                // flatMap lets each Response map to either a value stream or an error stream, and
                // an error from any one response ends the whole downstream sequence.
                return tResponseObservable.flatMap(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Object call(Object obj) {
                        return extractBody((Response) obj);
                    }

                    public Observable<BaseResult<T>> extractBody(Response<BaseResult<T>> tResponse) {
                        if (PatchProxy.isSupport(new Object[]{tResponse}, this, patchRedirect, false, "b6721dd8288c4330e354483506d24cc4", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{tResponse}, this, patchRedirect, false, "b6721dd8288c4330e354483506d24cc4");
                        } else if (tResponse.isSuccessful()) {
                            // The body is passed on as is, with no null check.
                            return justValue(tResponse.body());
                        } else {
                            // For example, a response with code 404 and message "Not Found" fails
                            // the stream with httpCode 404 and reason "Not Found".
                            return Observable.error(new ServerException.Builder().setHttpCode(tResponse.code()).setReason(tResponse.message()).build());
                        }
                    }
                });
            }
        };
    }

    /**
     * Builds a cold Observable that, on each subscription, emits value once and then completes.
     */
    private static <T> Observable<T> justValue(final T value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, patchRedirect, true, "91fe727045fa29ae4fb5c64306fe0fb7", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{value}, null, patchRedirect, true, "91fe727045fa29ae4fb5c64306fe0fb7");
        }
        return Observable.create(new Observable.OnSubscribe<T>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, patchRedirect, false, "b9087de787ac060211f1f5ee6cd6bdbb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, patchRedirect, false, "b9087de787ac060211f1f5ee6cd6bdbb");
                    return;
                }
                // If onNext or onCompleted throws, the throwable is sent to the same subscriber's
                // onError instead of escaping the subscribe call.
                try {
                    subscriber.onNext(value);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        });
    }
}
