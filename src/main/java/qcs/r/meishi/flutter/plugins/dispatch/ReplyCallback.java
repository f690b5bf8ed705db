/*
 * Receives the result of one dispatched call; each method is marked to run on the UI thread.
 */
package qcs.r.meishi.flutter.plugins.dispatch;

import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

public interface ReplyCallback<T> {

    @UiThread
    void onSuccess(@Nullable T result);

    @UiThread
    void onError(String code, @Nullable String message, @Nullable Object details);

    @UiThread
    void onComplete();
}
