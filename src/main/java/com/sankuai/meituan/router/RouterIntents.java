/*
 * Static helpers that read and write router metadata as Intent extras. The metadata covers
 * inner-jump and cold-launch flags, a page-source string built from the calling activity, and an
 * arbiter id stamped by putIntentKey and later compared by isIntentKeyMatch. resolveTargetClass
 * finds an intent's target activity class, falling back to RouteConfigManager when asked. Each
 * setter and getter pair shares one private key constant, and each getter applies its own default
 * when the extra is absent.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RouterIntents {
    /**
     * Checked through PatchProxy at the top of every method; a patched call returns the patch's
     * result and skips the body.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * The private keys can only be reached through the paired methods here; the public ones can be
     * read or written elsewhere by name.
     */
    private static final String INNER_JUMP_KEY = "inner_jump";
    private static final String COLD_LAUNCH_KEY = "cold_launch";
    public static final String ORIGIN_INTENT_KEY = "originIntent";
    public static final String COMPONENT_CHANGED_KEY = "componentChanged";
    private static final String INTENT_KEY = "intentKey";
    public static final String PAGE_FROM_KEY = "router_page_from";
    public static final String LOG_EVENT_KEY = "log_event";

    /** Set internal jump flag */
    public static void setInnerJump(Intent intent, boolean innerJump) {
        if (PatchProxy.isSupport(new Object[] {intent, new Byte(innerJump ? (byte) 1 : (byte) 0)}, null,
                changeRedirect, true, "3d9c71047329e7c26b42b31c6299d045", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {intent, new Byte(innerJump ? (byte) 1 : (byte) 0)}, null,
                    changeRedirect, true, "3d9c71047329e7c26b42b31c6299d045");
            return;
        }
        // The intent must be non-null; unlike getPageFrom, the flag methods do no null check.
        intent.putExtra(INNER_JUMP_KEY, innerJump);
    }

    /** Whether the intent is marked as an internal jump */
    public static boolean isInnerJump(Intent intent) {
        if (PatchProxy.isSupport(new Object[] {intent}, null, changeRedirect, true,
                "5c83a66355752c344545420300f8125d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {intent}, null, changeRedirect, true,
                    "5c83a66355752c344545420300f8125d");
        }
        // A missing flag reads as false, so an intent never passed through setInnerJump counts as
        // not an inner jump.
        return intent.getBooleanExtra(INNER_JUMP_KEY, false);
    }

    /** Set cold launch flag */
    public static void setColdLaunch(Intent intent, boolean coldLaunch) {
        if (PatchProxy.isSupport(new Object[] {intent, new Byte(coldLaunch ? (byte) 1 : (byte) 0)}, null,
                changeRedirect, true, "fb0cc6779e56d425600f7722fa3e8d90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {intent, new Byte(coldLaunch ? (byte) 1 : (byte) 0)}, null,
                    changeRedirect, true, "fb0cc6779e56d425600f7722fa3e8d90");
            return;
        }
        intent.putExtra(COLD_LAUNCH_KEY, coldLaunch);
    }

    /** Whether the intent is a cold launch; true when the flag is absent */
    public static boolean isColdLaunch(Intent intent) {
        if (PatchProxy.isSupport(new Object[] {intent}, null, changeRedirect, true,
                "76449914ce4454e62bb4c22078afbe77", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {intent}, null, changeRedirect, true,
                    "76449914ce4454e62bb4c22078afbe77");
        }
        // Only an explicit setColdLaunch(intent, false) makes this return false.
        return intent.getBooleanExtra(COLD_LAUNCH_KEY, true);
    }

    public static String getPageFrom(Intent intent) {
        if (PatchProxy.isSupport(new Object[] {intent}, null, changeRedirect, true,
                "bee87ed7150b0e0dc9e26ae25d2b4d22", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[] {intent}, null, changeRedirect, true,
                    "bee87ed7150b0e0dc9e26ae25d2b4d22");
        }
        // A null intent gives null instead of throwing, so callers can pass an activity's intent
        // unchecked.
        if (intent == null) {
            return null;
        } else {
            return intent.getStringExtra(PAGE_FROM_KEY);
        }
    }

    /** Stores the calling activity's class name and data URI as the page source */
    public static void attachPageFrom(Intent intent, Context context) {
        if (PatchProxy.isSupport(new Object[] {intent, context}, null, changeRedirect, true,
                "c1d20b081d0e265927cdebc496ab2f21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {intent, context}, null, changeRedirect, true,
                    "c1d20b081d0e265927cdebc496ab2f21");
            return;
        }
        if (intent == null || context == null) {
            return;
        }
        StringBuilder from = new StringBuilder();
        String page = getActivityClassName(context);
        String uri = getActivityUri(context);
        if (!TextUtils.isEmpty(page)) {
            from.append(page).append("; ");
        }
        if (!TextUtils.isEmpty(uri)) {
            from.append(uri);
        }
        if (from.length() > 0) {
            intent.putExtra(PAGE_FROM_KEY, from.toString());
        }
    }

    public static String getActivityClassName(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, null, changeRedirect, true,
                "cad64ab93ba1959221e0c6e03c5a31c9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[] {context}, null, changeRedirect, true,
                    "cad64ab93ba1959221e0c6e03c5a31c9");
        }
        // Any context that is not an Activity, such as the application context, yields null, so
        // attachPageFrom writes nothing for it.
        if (context instanceof Activity) {
            ComponentName component = ((Activity) context).getComponentName();
            if (component != null) {
                return component.getClassName();
            }
        }
        return null;
    }

    /**
     * Returns the target class of the intent's component, or, if there is none and requested,
     * the class resolved through the route config.
     */
    public static String resolveTargetClass(Context context, Intent intent, boolean raidRouteConfig) {
        if (PatchProxy.isSupport(new Object[] {context, intent, new Byte(raidRouteConfig ? (byte) 1 : (byte) 0)},
                null, changeRedirect, true, "34e8eea814e011c4047071a28daaadc7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(
                    new Object[] {context, intent, new Byte(raidRouteConfig ? (byte) 1 : (byte) 0)}, null,
                    changeRedirect, true, "34e8eea814e011c4047071a28daaadc7");
        }
        if (context == null || intent == null) {
            return null;
        }
        // An explicit component always wins, even when raidRouteConfig is true; the route config
        // is consulted only for intents without one.
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        // Without the flag, an intent with no component resolves to null.
        if (raidRouteConfig) {
            return RouteConfigManager.resolveActivityClassName(context, intent);
        }
        return null;
    }

    public static String getActivityUri(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, null, changeRedirect, true,
                "6be1ae5499baecf677825f370cc824a0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[] {context}, null, changeRedirect, true,
                    "6be1ae5499baecf677825f370cc824a0");
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Reads the data of the intent that started this activity, not the outgoing intent
            // given to attachPageFrom.
            return getDataString(activity.getIntent());
        }
        return null;
    }

    public static String getDataString(Intent intent) {
        if (PatchProxy.isSupport(new Object[] {intent}, null, changeRedirect, true,
                "b6bfeafb692c2ed30dc959a4369765e9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[] {intent}, null, changeRedirect, true,
                    "b6bfeafb692c2ed30dc959a4369765e9");
        }
        // A null intent and an intent without data both give null.
        if (intent == null || intent.getData() == null) {
            return null;
        }
        return intent.getData().toString();
    }

    public static void putIntentKey(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[] {context, intent}, null, changeRedirect, true,
                "0fd5c8abf5635efa4186c48b196a4e72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context, intent}, null, changeRedirect, true,
                    "0fd5c8abf5635efa4186c48b196a4e72");
            return;
        }
        if (intent == null) {
            return;
        }
        // Stamps the arbiter id current at send time; isIntentKeyMatch reads the id again and
        // compares it with this value.
        String arbiterId = ArbiterIdStore.getArbiterId(context);
        intent.putExtra(INTENT_KEY, arbiterId);
    }

    public static boolean isIntentKeyMatch(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[] {context, intent}, null, changeRedirect, true,
                "03f7f2e69accd3983360f72067a62053", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {context, intent}, null, changeRedirect, true,
                    "03f7f2e69accd3983360f72067a62053");
        }
        // A null intent never matches.
        if (intent == null) {
            return false;
        }
        String actual = ArbiterIdStore.getArbiterId(context);
        String expected = intent.getStringExtra(INTENT_KEY);
        // TextUtils.equals treats two nulls as equal, so an intent without the key matches
        // whenever getArbiterId also returns null.
        return TextUtils.equals(actual, expected);
    }
}
