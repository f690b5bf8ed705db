package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dianping.titansmodel.apimodel.ChooseImageArgs;
import com.dianping.titansmodel.ChosenImage;

import java.lang.ref.WeakReference;

/**
 * The page host of the web container as its helpers and bridge handlers reach it: the page's
 * context, besides the activity and script loading of {@link g}; as a {@link RuntimeProvider}, the
 * page's activity is {@link #i()}, and it starts other screens.
 */
public interface JsHost extends g, RuntimeProvider {

    Context getContext();

    @Override
    default Activity getActivity() {
        return i();
    }

    @Override
    default void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    /** The package of the app showing the page. */
    default String getPackageName() {
        return getContext().getPackageName();
    }

    /** Starts another screen from the page; its result comes back to the page's activity. */
    default void startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
    }

    /** The WebView showing the page; null for a host that has none. */
    default WebView getWebView() {
        return null;
    }

    /** Told after a bridge call has opened another screen; a host that reacts to it overrides it. */
    default void afterJump() {
    }

    /** The request code of the image picker that {@link #chooseImage} opens. */
    int CHOOSE_IMAGE_REQUEST = 111;

    /** The host that the latest bridge call came from; null before any call or once its page is gone. */
    static JsHost getInstance() {
        WeakReference<JsHost> host = Current.host;
        return host == null ? null : host.get();
    }

    /**
     * Lets the user pick an image with the system's picker: the page gets its content URI as the
     * image's id, or a fail when the picker is left without one.
     */
    default void chooseImage(ChooseImageArgs args, final c_2<com.dianping.titansmodel.ChooseImageModel> callback) {
        callback.setOnActivityResultListener(new c_2.a() {
            @Override
            public void a(int requestCode, int resultCode, Intent data) {
                if (requestCode != CHOOSE_IMAGE_REQUEST) {
                    return;
                }
                com.dianping.titansmodel.ChooseImageModel model = new com.dianping.titansmodel.ChooseImageModel();
                if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                    model.errorMsg = "cancel";
                    callback.failCallback(model);
                    return;
                }
                ChosenImage image = new ChosenImage();
                image.e = data.getData().toString();
                model.b = new ChosenImage[]{image};
                callback.successCallback(model);
            }
        });
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), CHOOSE_IMAGE_REQUEST);
    }

    /** Keeps the host of the latest bridge call, as the container hands the call to its handler. */
    final class Current {
        static volatile WeakReference<JsHost> host;

        private Current() {
        }

        public static void set(JsHost jsHost) {
            host = jsHost == null ? null : new WeakReference<>(jsHost);
        }
    }
}
