/*
 * Builds and posts the library's notifications on one fixed channel id. showNotification stamps
 * the server-clock time and passes SOUND_DEFAULT as the defaults type, then delegates to
 * showNotificationWithTime. That method takes icons and color from the PushQueryCallback held by
 * CommonPushFacade, applies sound or system defaults, cancels any notification with the same id,
 * then posts. On Android O and later createChannel has to run before posting, because the builder
 * targets CHANNEL_ID. Failures in cancel and notify are swallowed, so callers get no sign that
 * nothing was shown.
 */
package com.meituan.qcs.commonpush.utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.commonpush.interfaces.PushQueryCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NotificationHelper {

    /**
     * Static hook for the PatchProxy guard at the top of each method here.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * TargetApi only silences lint; NotificationChannel exists from API 26, so the caller must
     * check the SDK version first.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, redirect, true, "bcc495d01f0ea65cd47c11af6f33e014", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, redirect, true, "bcc495d01f0ea65cd47c11af6f33e014");
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel's sound is cleared, and on O and later the channel's settings take
        // precedence over the per-notification sound that applySoundAndDefaults sets.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                "QCS Common Notification", NotificationManager.IMPORTANCE_DEFAULT );
        channel.setSound(null,null);
        // getSystemService may return null, in which case no channel is registered.
        if (nm != null){
            nm.createNotificationChannel(channel);
        }
    }

    /**
     * 取消公共通知
     *
     * @param context        上下文
     * @param notificationId id
     */
    public static void cancelNotification(Context context, int notificationId) {
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(notificationId)}, null, redirect, true, "c4ed7d99c380ad92dfcb56639ecf0b60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(notificationId)}, null, redirect, true, "c4ed7d99c380ad92dfcb56639ecf0b60");
            return;
        }
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        // A failing cancel is ignored, so showNotificationWithTime still goes on to post.
        try {
            nm.cancel(notificationId);
        } catch (Exception e) {
            //ignored
        }
    }

    /**
     * 展示公共通知
     *
     * @param context        上下文
     * @param notificationId id
     * @param title          标题
     * @param message        内容
     * @param contentIntent  contentIntent
     * @param soundUri       声音
     */
    public static void showNotification(
            Context context,
            int notificationId,
            String title,
            String message,
            PendingIntent contentIntent,
            int soundUri) {
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(notificationId), title, message, contentIntent, Integer.valueOf(soundUri)}, null, redirect, true, "271710a6b42949e209f625c552899a9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(notificationId), title, message, contentIntent, Integer.valueOf(soundUri)}, null, redirect, true, "271710a6b42949e209f625c552899a9a");
            return;
        }
        // The defaults type -1 falls to the default branch of the switch in applySoundAndDefaults,
        // giving DEFAULT_ALL when soundUri is also SOUND_DEFAULT; soundUri holds a raw resource id
        // or one of the two sentinels.
        showNotificationWithTime(context, notificationId, title, message, SOUND_DEFAULT, ServerClock.currentTimeMillis(), contentIntent, soundUri);
    }

    /**
     * 展示公共通知
     *
     * @param context        上下文
     * @param notificationId id
     * @param title          标题
     * @param message        内容
     * @param defaultsType   默认提醒方式
     * @param when           通知时间，时间戳，单位毫秒，为0时不设置
     * @param contentIntent  contentIntent
     * @param soundResId     声音
     */
    public static void showNotificationWithTime(
            Context context,
            int notificationId,
            String title,
            String message,
            int defaultsType,
            long when,
            PendingIntent contentIntent,
            int soundResId) {
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(notificationId), title, message, Integer.valueOf(defaultsType), Long.valueOf(when), contentIntent, Integer.valueOf(soundResId)}, null, redirect, true, "0066b6753f2cb6044dd7215bf2687646", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(notificationId), title, message, Integer.valueOf(defaultsType), Long.valueOf(when), contentIntent, Integer.valueOf(soundResId)}, null, redirect, true, "0066b6753f2cb6044dd7215bf2687646");
            return;
        }
        // With no registered callback there are no icon resources, so nothing is posted and the
        // call returns silently.
        PushQueryCallback pushQueryCallback = CommonPushFacade.getCallback();
        if (pushQueryCallback == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // From Lollipop the small icon is drawn as a silhouette, so a separate small icon and tint
        // color are used; older versions show the app icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(pushQueryCallback.getSmallIconRes())
                    .setColor(context.getResources().getColor(pushQueryCallback.getColorRes()));
        } else {
            builder.setSmallIcon(pushQueryCallback.getAppIconRes());
        }
        // Tapping dismisses the notification through auto-cancel; the title doubles as ticker
        // text.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), pushQueryCallback.getLargeIconRes()))
                .setAutoCancel(true)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent);
        // A when of 0 leaves the builder's own timestamp, taken when the builder was created.
        if (when != 0L) {
            builder.setWhen(when);
        }
        applySoundAndDefaults(context, builder, defaultsType, soundResId);
        //先清除之前的同类公共通知，在展示公共通知
        cancelNotification(context, notificationId);
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        try {
            // Any exception from the notification manager is dropped; the caller is not told.
            nm.notify(notificationId, builder.build());
        } catch (Exception e) {
            //ignored
        }
    }

    /**
     * Serve as soundResId sentinels, and showNotification also passes SOUND_DEFAULT as the
     * defaultsType.
     */
    public static final int SOUND_DEFAULT = -1;//系统默认样式，声音+震动
    public static final int SOUND_SILENT = -2;//静默，不带声音和震动

    /**
     * createChannel and every builder must use the same id, or on O and later the notification has
     * no matching channel.
     */
    public static final String CHANNEL_ID = "com.meituan.qcs.commonpush.notification_channel";

    /**
     * soundUri selects the branch: SOUND_DEFAULT picks system defaults by defaultsType,
     * SOUND_SILENT clears the sound, and any other value is treated as a raw resource id.
     */
    private static void applySoundAndDefaults(Context context, NotificationCompat.Builder builder, int defaultsType, int soundUri) {
        if (PatchProxy.isSupport(new Object[]{context, builder, Integer.valueOf(defaultsType), Integer.valueOf(soundUri)}, null, redirect, true, "dce40ee9b9d26133da68f1f872143075", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, builder, Integer.valueOf(defaultsType), Integer.valueOf(soundUri)}, null, redirect, true, "dce40ee9b9d26133da68f1f872143075");
            return;
        }
        //未指定声音时，按 defaultsType（0 1 2 3）选择系统默认提醒
        if (soundUri == SOUND_DEFAULT) {
            // 1 gives sound only, 2 vibration only, 3 lights only; 0 or any other value, such as
            // the -1 from showNotification, gives all three.
            switch (defaultsType) {
                case 1:
                    builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                    break;
                case 2:
                    builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                    break;
                case 3:
                    builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                    break;
                case 0:
                default://系统默认通知（所有项）
                    builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    break;
            }
        } else if (soundUri == SOUND_SILENT) {
            //静默
            builder.setSound(null);
        } else {
            // Only this path, a real resource id, sets an explicit sound URI.
            builder.setSound(soundUri(context, soundUri));
        }
    }

    private static Uri soundUri(Context context, int soundRawId) {
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(soundRawId)}, null, redirect, true, "59305da3ce0aca2090e1b0a8f5f185df", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(soundRawId)}, null, redirect, true, "59305da3ce0aca2090e1b0a8f5f185df");
        }
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + soundRawId);
    }
}
