/*
 * Gives a plain View the ActionReporter.PageInfo interface by keeping one
 * ActionReporter.PageInfoImpl per view and forwarding every setter and getter to it. Each
 * constructor runs the matching View constructor and then creates that holder. The setters write
 * straight into its fields and hand the holder back, and the getters read through the holder's own
 * getters. Every method first asks PatchProxy.isSupport whether quickRedirect offers a
 * replacement; if it does, the method returns what PatchProxy.accessDispatch yields and skips its
 * own body.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.yoda.model.ActionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Extends View without overriding any drawing or measuring, so it adds only the PageInfo members
 * below.
 */
public class BaseView extends View implements ActionReporter.PageInfo {
    /**
     * Static, so one redirect serves every BaseView. It is passed to each PatchProxy.isSupport
     * check below, and while a check is true the local code of that method does not run.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * The only page data this view holds. It is assigned in the non-dispatched branch of each
     * constructor, changed in place by the setters and read by the getters.
     */
    private ActionReporter.PageInfoImpl info;

    /**
     * Code-side constructor. Java requires super(context) to come first, so the View is always set
     * up, and only the creation of info depends on the dispatch check.
     */
    public BaseView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect,
                false, "8541eea6f4086c1ae73f8d481ee671fc",
                4611686018427387904L,
                new Class[]{Context.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect,
                    false, "8541eea6f4086c1ae73f8d481ee671fc",
                    new Class[]{Context.class},
                    void.class);
        } else {
            // A new holder per view keeps the page data of two views apart.
            info = new ActionReporter.PageInfoImpl();

        }
    }

    /**
     * Layout inflation calls the two-argument form, so views declared in XML get their holder
     * here.
     */
    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this,
                quickRedirect, false, "44d0f7171d4db502623985b47dec4adb",
                4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this,
                    quickRedirect, false, "44d0f7171d4db502623985b47dec4adb",
                    new Class[]{Context.class, AttributeSet.class},
                    void.class);
        } else {
            info = new ActionReporter.PageInfoImpl();

        }
    }

    /**
     * Same setup as the other constructors, with defStyleAttr passed through to View for default
     * styling.
     */
    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(
                new Object[]{context, attrs, defStyleAttr}, this, quickRedirect,
                false, "8ff5d1e0caf3fb25425becadee3e8492",
                4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs, defStyleAttr}, this, quickRedirect,
                    false, "8ff5d1e0caf3fb25425becadee3e8492",
                    new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class);
        } else {
            info = new ActionReporter.PageInfoImpl();

        }
    }

    /**
     * View has this four-argument constructor only from API 21, so callers on older releases must
     * use one of the other three.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(
                new Object[]{context, attrs, defStyleAttr, defStyleRes}, this,
                quickRedirect, false, "9622e3f4c8c4b89cfe5aa4b8814bb590",
                4611686018427387904L, new Class[]{Context.class,
                        AttributeSet.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs, defStyleAttr, defStyleRes}, this,
                    quickRedirect, false, "9622e3f4c8c4b89cfe5aa4b8814bb590",
                    new Class[]{Context.class, AttributeSet.class, int.class,
                            int.class}, void.class);
        } else {
            info = new ActionReporter.PageInfoImpl();

        }
    }

    /**
     * Final, like every setter here, so subclasses cannot redirect the write. It returns info
     * rather than this view. In view.setConfirmType(1).setAction("x"), the second call goes to the
     * PageInfoImpl itself, which is still the same holder, so both values land in this view's page
     * data.
     */
    @Override
    public final ActionReporter.PageInfo setConfirmType(int confirmType) {
        if (PatchProxy.isSupport(new Object[]{confirmType}, this,
                quickRedirect, false, "38e0503954fc5ec32faa4210d43d7162",
                4611686018427387904L, new Class[]{int.class},
                ActionReporter.PageInfo.class)) {
            // The dispatched result is cast to PageInfo, so a replacement must return that type or
            // a ClassCastException follows.
            return (ActionReporter.PageInfo) PatchProxy.accessDispatch(
                    new Object[]{confirmType}, this, quickRedirect, false,
                    "38e0503954fc5ec32faa4210d43d7162", new Class[]{int.class},
                    ActionReporter.PageInfo.class);
        } else {
            // The local is only an alias of info; the field is changed in place, not copied.
            ActionReporter.PageInfoImpl pageInfo = info;
            pageInfo.confirmType = confirmType;
            return pageInfo;

        }
    }

    /**
     * Stores the action string in info's action field as given, with no check on the argument
     * here.
     */
    @Override
    public final ActionReporter.PageInfo setAction(String action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, quickRedirect,
                false, "e84a70fc22c92e65bb84793bf5aaed65",
                4611686018427387904L, new Class[]{String.class},
                ActionReporter.PageInfo.class)) {
            return (ActionReporter.PageInfo) PatchProxy.accessDispatch(
                    new Object[]{action}, this, quickRedirect, false,
                    "e84a70fc22c92e65bb84793bf5aaed65", new Class[]{String.class},
                    ActionReporter.PageInfo.class);
        } else {
            ActionReporter.PageInfoImpl pageInfo = info;
            pageInfo.action = action;
            return pageInfo;

        }
    }

    /**
     * Writes bid into the shared holder and returns that holder for chaining, the same pattern as
     * setConfirmType.
     */
    @Override
    public final ActionReporter.PageInfo setBid(String bid) {
        if (PatchProxy.isSupport(new Object[]{bid}, this, quickRedirect, false,
                "f660e27e0fc28a27d9e9352f89228124",
                4611686018427387904L, new Class[]{String.class},
                ActionReporter.PageInfo.class)) {
            return (ActionReporter.PageInfo) PatchProxy.accessDispatch(
                    new Object[]{bid}, this, quickRedirect, false,
                    "f660e27e0fc28a27d9e9352f89228124", new Class[]{String.class},
                    ActionReporter.PageInfo.class);
        } else {
            ActionReporter.PageInfoImpl pageInfo = info;
            pageInfo.bid = bid;
            return pageInfo;

        }
    }

    /**
     * Sets pageCid on info; a later call overwrites the earlier value, since the field keeps just
     * one.
     */
    @Override
    public final ActionReporter.PageInfo setPageCid(String pageCid) {
        if (PatchProxy.isSupport(new Object[]{pageCid}, this, quickRedirect,
                false, "e395d459dac992e68a3e311102041018",
                4611686018427387904L, new Class[]{String.class},
                ActionReporter.PageInfo.class)) {
            return (ActionReporter.PageInfo) PatchProxy.accessDispatch(
                    new Object[]{pageCid}, this, quickRedirect, false,
                    "e395d459dac992e68a3e311102041018", new Class[]{String.class},
                    ActionReporter.PageInfo.class);
        } else {
            ActionReporter.PageInfoImpl pageInfo = info;
            pageInfo.pageCid = pageCid;
            return pageInfo;

        }
    }

    /**
     * Sets pageInfoKey on info. It is read back through getPageInfoKey, which asks info's getter
     * rather than the field.
     */
    @Override
    public final ActionReporter.PageInfo setPageInfoKey(String pageInfoKey) {
        if (PatchProxy.isSupport(
                new Object[]{pageInfoKey}, this, quickRedirect, false,
                "28a12f2beb8a6a261a13f754a12657de",
                4611686018427387904L, new Class[]{String.class},
                ActionReporter.PageInfo.class)) {
            return (ActionReporter.PageInfo) PatchProxy.accessDispatch(
                    new Object[]{pageInfoKey}, this, quickRedirect, false,
                    "28a12f2beb8a6a261a13f754a12657de", new Class[]{String.class},
                    ActionReporter.PageInfo.class);
        } else {
            ActionReporter.PageInfoImpl pageInfo = info;
            pageInfo.pageInfoKey = pageInfoKey;
            return pageInfo;

        }
    }

    /**
     * Sets requestCode on info; getRequestCode later returns it through the holder's own getter.
     */
    @Override
    public final ActionReporter.PageInfo setRequestCode(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this,
                quickRedirect, false, "335f6c643cb88e12aa5ec336958d9613",
                4611686018427387904L, new Class[]{String.class},
                ActionReporter.PageInfo.class)) {
            return (ActionReporter.PageInfo) PatchProxy.accessDispatch(
                    new Object[]{requestCode}, this, quickRedirect, false,
                    "335f6c643cb88e12aa5ec336958d9613", new Class[]{String.class},
                    ActionReporter.PageInfo.class);
        } else {
            ActionReporter.PageInfoImpl pageInfo = info;
            pageInfo.requestCode = requestCode;
            return pageInfo;

        }
    }

    /**
     * The read-side methods all go through info's getters rather than its fields, so whatever
     * PageInfoImpl does in those getters applies here too.
     */
    @Override
    public String getAction() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false,
                "88703da1efaca104ca290065b9eec0fd",
                4611686018427387904L, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this,
                    quickRedirect, false, "88703da1efaca104ca290065b9eec0fd",
                    new Class[]{}, String.class);
        } else {
            return info.getAction();

        }
    }

    /**
     * Returns whatever info's getBid reports for the bid written by setBid.
     */
    @Override
    public String getBid() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false,
                "ef6897753e46eaea653b09b48f210aae",
                4611686018427387904L, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this,
                    quickRedirect, false, "ef6897753e46eaea653b09b48f210aae",
                    new Class[]{}, String.class);
        } else {
            return info.getBid();

        }
    }

    /**
     * Returns info's confirm type; before setConfirmType is called, this is whatever PageInfoImpl
     * starts with.
     */
    @Override
    public int getConfirmType() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false,
                "a0bc03f8fd8590c6f75c8b920f72d601",
                4611686018427387904L, new Class[]{}, int.class)) {
            // accessDispatch returns an Object, and the cast here to int unboxes an Integer
            // result.
            return (int) PatchProxy.accessDispatch(new Object[]{}, this,
                    quickRedirect, false, "a0bc03f8fd8590c6f75c8b920f72d601",
                    new Class[]{}, int.class);
        } else {
            return info.getConfirmType();

        }
    }

    /**
     * Hands back info's page cid unchanged.
     */
    @Override
    public String getPageCid() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false,
                "dda43403eca39e35751e6c5f677495d3",
                4611686018427387904L, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this,
                    quickRedirect, false, "dda43403eca39e35751e6c5f677495d3",
                    new Class[]{}, String.class);
        } else {
            return info.getPageCid();

        }
    }

    /**
     * No setter feeds this value. The duration is worked out inside PageInfoImpl, and this view
     * only passes it on.
     */
    @Override
    public long getPageDuration() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false,
                "7c3302c9712b0bf0a97d7613261daf1c",
                4611686018427387904L, new Class[]{}, long.class)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this,
                    quickRedirect, false, "7c3302c9712b0bf0a97d7613261daf1c",
                    new Class[]{}, long.class);
        } else {
            return info.getPageDuration();

        }
    }

    /**
     * Returns the key stored by setPageInfoKey, via info.
     */
    @Override
    public String getPageInfoKey() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false,
                "0eeb11d4becb31523f249a76a6fe6b2e",
                4611686018427387904L, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this,
                    quickRedirect, false, "0eeb11d4becb31523f249a76a6fe6b2e",
                    new Class[]{}, String.class);
        } else {
            return info.getPageInfoKey();

        }
    }

    /**
     * Returns the request code from info, as stored by setRequestCode.
     */
    @Override
    public String getRequestCode() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false,
                "4b068c52d942644b1170c555b7f4f543",
                4611686018427387904L, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this,
                    quickRedirect, false, "4b068c52d942644b1170c555b7f4f543",
                    new Class[]{}, String.class);
        } else {
            return info.getRequestCode();

        }
    }
}
