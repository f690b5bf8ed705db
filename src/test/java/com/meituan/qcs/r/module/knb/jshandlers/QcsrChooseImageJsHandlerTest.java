/*
 * Covers two ways an image is chosen for a page. In the first test, a qcsr.chooseImage bridge call
 * in a real web view activity opens the system picker, and a cancel is sent back to the page. In
 * the second, the image task runs directly on a JPEG whose EXIF marks a 90-degree turn. The first
 * test must set up the app context, the KNB config and the KNB web manager before the activity is
 * built. It also idles the main looper after each step, so that work posted by the container and
 * the handler runs before the next check.
 */
package com.meituan.qcs.r.module.knb.jshandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Looper;
import android.webkit.WebView;

import com.dianping.titansmodel.ChooseImageModel;
import com.meituan.qcs.r.android.knb.KnbInfoProvider;
import com.meituan.qcs.r.module.knb.KnbConfigHolder;
import com.meituan.qcs.r.module.knb.KnbJsHandlerRegistry;
import com.meituan.qcs.r.module.knb.R;
import com.meituan.qcs.r.module.knb.WebViewServiceImp;
import com.meituan.qcs.r.module.knb.model.ChooseImageParms;
import com.meituan.qcs.r.module.knb.view.KNBFragment;
import com.meituan.qcs.r.module.knb.view.WebViewActivity;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.sankuai.ehcore.EHBaseKNBWebFragment;
import com.sankuai.meituan.android.knb.KNBWebManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** A page's qcsr.chooseImage from the gallery: the picker opens, and a cancel is answered with -999. */
@RunWith(RobolectricTestRunner.class)
public class QcsrChooseImageJsHandlerTest {

    @Test
    public void theGalleryOpensAndACancelIsAnsweredToThePage() {
        Application app = RuntimeEnvironment.getApplication();
        // The KNB config and web manager below are initialised after the app context. Both are
        // static set-up that the web view activity relies on when it is built.
        AppContext.init(app);
        KnbConfigHolder.getInstance().setConfig(new KnbInfoProvider());
        // The KnbJsHandlerRegistry given here is the set of handlers that bridge calls such as
        // qcsr.chooseImage are looked up in.
        KNBWebManager.init(app, null, null, null, app.getPackageName(), 0, null, new KnbJsHandlerRegistry());
        // Storage read and write permissions are granted on the application's shadow before the
        // call, so the call can go on to the picker intent checked below.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new WebViewServiceImp().getWebViewIntent(app, "https://page.example/photo")).setup().get();
        // Lets the fragment's posted set-up finish, so the fragment and its web view exist when
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment sits in the fragment_stub container. Its web view's shadow records the
        // JavaScript interfaces added to it and the URLs loaded into it.
        WebView webView = ((KNBFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_stub)).getWebHandler();

        ((EHBaseKNBWebFragment.PageBridge) shadowOf(webView).getJavascriptInterface("KNBCore"))
                .call("qcsr.chooseImage", "{\"source\":\"gallery\"}", "3");
        // Runs the handler's work posted to the main thread, which ends with the picker being
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity hands back the next intent the activity started. If nothing was
        // started it is null, and the action check fails with an exception rather than an
        // assertion.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());

        // Delivers RESULT_CANCELED with no data intent back to the activity, as the picker would
        // when the user backs out.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The handler's answer reaches the page as a javascript: URL loaded into the web view.
        // That is why the last loaded URL must carry both callback id 3 and the error code.
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("callbackId: \"3\"") && answer.contains("\"errorCode\":-999"));
    }

    @Test
    public void aTurnedPhotoSmallerThanTheBoundsIsSetUprightAndReturned() throws Exception {
        // Writes a plain 400 by 300 JPEG into the cache dir, so the file has real image data for
        // the EXIF tag below.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // saveAttributes rewrites the file on disk, so the task reads the ROTATE_90 orientation
        // from the file itself.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        ChooseImageParms parms = new ChooseImageParms(0, 0, true, 0, 0, 0, null, "base64", 0, null, 0, false, 0, 0);

        // processImages runs on the test thread here, with the one file and a null third argument,
        // and returns the model directly.
        ChooseImageModel result = new ChooseImageTask(Collections.singletonList(photo), parms, null).processImages();

        assertNull(result.errorMsg);
        assertEquals(1, result.b.length);
        assertEquals(90, result.b[0].d);
    }
}
