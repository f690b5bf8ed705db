package com.meituan.qcs.r.taxi.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.standin.StandInServer;
import com.meituan.shadowsong.mss.MssUploader;
import com.sankuai.xm.network.setting.EnvManager;
import com.sankuai.xm.network.setting.EnvType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the README's start command runs this class alone
 * ({@code mvn -B test -Dtest=StartLauncher}). It starts the stand-in server, points the app's host
 * settings at it, lets Robolectric create the manifest's application as Android would, launches the
 * activity that answers MAIN/LAUNCHER, prints what the first screen shows and saves it as
 * target/start-screen.png. Its name keeps it out of the plain test run; StartTest checks the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartLauncher {

    /** What the launcher screen needs to settle: the splash loads its agreement 300 ms in. */
    static final Duration SETTLE = Duration.ofSeconds(1);

    private StandInServer standIn;

    @After
    public void stopStandIn() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    @Test
    public void start() throws Exception {
        standIn = startStandIn();
        Activity first = launch().get();
        List<String> shown = describe(first);
        System.out.println("Application: " + first.getApplication().getClass().getName());
        System.out.println("First screen: " + first.getClass().getName());
        for (String line : shown) {
            System.out.println("  " + line);
        }
        File png = new File("target/start-screen.png");
        savePicture(first, png);
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Starts the stand-in server and hands its address to the app's own host settings
     * ({@link #pointHosts}).
     */
    public static StandInServer startStandIn() throws IOException {
        StandInServer server = StandInServer.withAllRoutes().start();
        pointHosts(server);
        return server;
    }

    /**
     * Points the app's own host settings at a started stand-in: the API base URL of the network
     * module, the environment URL tables of the dev module (each environment pointed at the
     * stand-in; the full start-up applies the environment after the network module's own host),
     * the passport's server, the web pages' host, the push channel (the server's long-connection
     * stand-in), the auto-test server, the IM server of each IM environment (the server's IM
     * stand-in), the performance monitors' object store uploader (a bucket folder of the server's
     * store), the position files' signing host (the server's root, where its calls name their
     * paths) and the object store that their uploader puts to (the server's store).
     */
    public static void pointHosts(StandInServer server) {
        String api = server.apiUrl();
        String web = server.hostUrl() + "web";
        setHost("com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory", "setBaseUrl", api);
        setHost("com.meituan.qcs.r.module.update.UpdateRetrofitFactory", "setBaseUrl", api);
        setHost("com.meituan.qcs.r.module.dev.core.network.EnvironmentUrls", "setApiUrls",
                (Object) new String[] {api, api, api, api});
        setHost("com.meituan.qcs.r.module.dev.core.network.EnvironmentUrls", "setWebUrls",
                (Object) new String[] {web, web, web, web});
        setHost("com.meituan.qcs.r.taxi.android.AppConstants$H5Urls", "setBaseUrl", web);
        setHost("com.meituan.android.yoda.plugins.PluginConfig", "setBaseUrl", api);
        setHost("com.meituan.passport.utils.ApiClientProvider", "setBaseUrl", api);
        setHost("com.meituan.qcs.r.taxi.android.AppConstants$WebSocketUrls", "setWebSocketUrl",
                server.xchannel().url());
        setHost("com.sankuai.waimai.alita.assistant.autotest.net.TaskNetClient", "setBaseUrl", api);
        setHost("com.meituan.rtmp.base.net.QcsServiceClient", "setBaseUrl", api);
        setHost("com.meituan.uploadfile.s3.MssApiClient", "setBaseUrl", server.hostUrl());
        String store = server.storeUrl();
        setHost("com.meituan.android.mss.utils.MssUrls", "setBaseUrl", store.substring(0, store.length() - 1));
        for (EnvType env : EnvType.values()) {
            EnvManager.getInstance().setAddress(env, server.im().getHost(), server.im().getPort());
        }
        MssUploader.endpoint = server.storeUrl() + "simple-perf/";
    }

    private static void setHost(String className, String setter, Object value) {
        try {
            Class<?> holder = Class.forName(className);
            Method method = holder.getMethod(setter, value.getClass());
            method.invoke(null, value);
        } catch (ClassNotFoundException notInBuild) {
            System.out.println("(host setting " + className + " is not in the build)");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot set " + className + "." + setter, e);
        }
    }

    /**
     * Creates the application (first use of the lazy application runs its onCreate), resolves the
     * launcher activity through the package manager and starts it, then lets the main looper run
     * what the screen posts while it settles.
     */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        List<ResolveInfo> found = application.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        String name = found.get(0).activityInfo.name;
        main.setClassName(application, name);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Class<? extends Activity> activityClass = Class.forName(name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, main).setup();
        shadowOf(Looper.getMainLooper()).idleFor(SETTLE);
        return controller;
    }

    /** The launcher's first start with the agreement accepted on its dialog (the full start-up runs): the splash. */
    public static Activity agreedStart() throws ClassNotFoundException {
        Activity splash = launch().get();
        showingDialog().findViewById(R.id.qcs_dialog_btn_continue).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    /** The dialog on top of the screen, if one shows. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts that the screen shows, the activity's first, then a showing dialog's. */
    static List<String> describe(Activity activity) {
        List<String> lines = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), "", lines);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            collectTexts(dialog.getWindow().getDecorView(), "dialog: ", lines);
        }
        return lines;
    }

    private static void collectTexts(View view, String prefix, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                lines.add(prefix + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), prefix, lines);
            }
        }
    }

    /** Draws the screen, with a showing dialog centred on it over a dimmed backdrop, into a PNG. */
    static void savePicture(Activity activity, File file) throws IOException {
        View screen = activity.getWindow().getDecorView();
        int width = screen.getWidth() > 0 ? screen.getWidth() : 1080;
        int height = screen.getHeight() > 0 ? screen.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            canvas.save();
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
