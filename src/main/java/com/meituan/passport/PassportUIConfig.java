/*
 * Keeps the passport screen's UI settings in static fields that the whole process shares. A fluent
 * builder from builder() writes each value through a public setter. Except for showDone, each
 * setter hands the value to a private apply method, and library code reads it back through the
 * getters. Because the fields are static, each with* call takes effect at once rather than on a
 * build step, and the last write to a field wins. builder() and each builder method first call
 * PatchProxy.isSupport with quickRedirect; when that answers true, the method returns
 * PatchProxy.accessDispatch's result and its own body does not run.
 */
package com.meituan.passport;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Passport UI配置
 */
public final class PassportUIConfig extends PassportConfig {
    /**
     * Passed to the PatchProxy check in the static builder() method; the nested builder declares
     * its own field of the same name for its instance methods.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * ui config is enabled.
     */
    private static boolean enabled = true;

    /**
     * ui config title
     */
    private static String title;

    /**
     * Retained only in source, so it tags int parameters such as withDisplayPriority's for tooling
     * and leaves nothing at runtime; it declares no constants, so any int is accepted and stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayPriorityType {
    }

    /**
     * ui config showBack
     */
    private static boolean showBack = true;

    /**
     * ui config showDone
     */
    private static boolean showDone = true;

    /**
     * ui config showMenu
     */
    private static boolean showMenu = true;

    /**
     * ui config showSearch
     */
    private static boolean showSearch = true;

    /**
     * ui config showShare
     */
    private static boolean showShare = true;

    /**
     * ui config showHelp
     */
    private static boolean showHelp = true;

    /**
     * ui config showLogo
     */
    private static boolean showLogo = true;

    /**
     * ui config showFooter
     */
    private static boolean showFooter = true;
    /**
     * 自定义点击事件
     */
    private static View.OnClickListener clickListener;

    /**
     * Starts true like the show flags above, so the loading flag stays on until
     * withShowLoading(false) or setShowLoading(false) is called.
     */
    private static boolean showLoading = true;

    /**
     * These four text fields start as null and their getters return null until something is set,
     * so readers must handle null; unlike the title, none of them filters empty input on the
     * builder path.
     */
    private static String subtitle;
    private static String hint;
    private static String buttonText;
    private static String linkText;
    /**
     * Starts at 0, the int default, until setDisplayPriority is called; no range check is made
     * anywhere here.
     */
    private static int displayPriority;

    /**
     * Each apply method only assigns its static field; the public setters forward to them, so for
     * every field but showDone the write happens in one place.
     */
    private static void applyClickListener(View.OnClickListener clickListener) {
        PassportUIConfig.clickListener = clickListener;
    }

    private static void applyShowBack(boolean showBack) {
        PassportUIConfig.showBack = showBack;
    }

    private static void applyEnabled(boolean enabled) {
        PassportUIConfig.enabled = enabled;
    }

    /**
     * Stores the title as given, null or empty included; the empty check lives only in the
     * builder's withTitle.
     */
    private static void applyTitle(String title) {
        PassportUIConfig.title = title;
    }
    private static void applyDisplayPriority(int displayPriority) {
        PassportUIConfig.displayPriority = displayPriority;
    }

    private static void applyShowLoading(boolean showLoading) {
        PassportUIConfig.showLoading = showLoading;
    }

    private static void applyShowMenu(boolean showMenu) {
        PassportUIConfig.showMenu = showMenu;
    }

    private static void applyShowSearch(boolean showSearch) {
        PassportUIConfig.showSearch = showSearch;
    }

    private static void applyShowShare(boolean showShare) {
        PassportUIConfig.showShare = showShare;
    }

    private static void applyShowHelp(boolean showHelp) {
        PassportUIConfig.showHelp = showHelp;
    }

    private static void applyShowLogo(boolean showLogo) {
        PassportUIConfig.showLogo = showLogo;
    }

    private static void applyShowFooter(boolean showFooter) {
        PassportUIConfig.showFooter = showFooter;
    }

    private static void applyLinkText(String linkText) {
        PassportUIConfig.linkText = linkText;
    }

    private static void applyButtonText(String buttonText) {
        PassportUIConfig.buttonText = buttonText;
    }

    private static void applySubtitle(String subtitle) {
        PassportUIConfig.subtitle = subtitle;
    }

    private static void applyHint(String hint) {
        PassportUIConfig.hint = hint;
    }

    /**
     * Stores the listener without a check, so passing null clears a listener set earlier.
     */
    public static void setClickListener(View.OnClickListener clickListener) {
        applyClickListener(clickListener);
    }

    /**
     * Calling this directly skips withTitle's empty filter, so setTitle(null) or setTitle("") does
     * replace an earlier title.
     */
    public static void setTitle(String title) {
        applyTitle(title);
    }



    /**
     * Any int is stored as is, with no validation against DisplayPriorityType.
     */
    public static void setDisplayPriority(int displayPriority) {
        applyDisplayPriority(displayPriority);
    }

    /**
     * Null or empty text is stored as given, replacing any earlier value.
     */
    public static void setLinkText(String linkText) {
        applyLinkText(linkText);
    }

    public static void setHint(String hint) {
        applyHint(hint);
    }

    /**
     * Writes the flag that isEnabled reports; true until set otherwise.
     */
    public static void setEnabled(boolean enabled) {
        applyEnabled(enabled);
    }

    public static void setButtonText(String buttonText) {
        applyButtonText(buttonText);
    }

    public static void setShowBack(boolean showBack) {
        applyShowBack(showBack);
    }

    public static void setSubtitle(String subtitle) {
        applySubtitle(subtitle);
    }

    /**
     * Writes the field directly rather than through an apply method and returns the argument, so
     * setShowDone(false) returns false; withShowDone ignores that return.
     */
    public static boolean setShowDone(boolean showDone) {
        PassportUIConfig.showDone = showDone;
        return showDone;
    }

    public static void setShowMenu(boolean showMenu) {
        applyShowMenu(showMenu);
    }

    public static void setShowShare(boolean showShare) {
        applyShowShare(showShare);
    }

    public static void setShowSearch(boolean showSearch) {
        applyShowSearch(showSearch);
    }

    public static void setShowHelp(boolean showHelp) {
        applyShowHelp(showHelp);
    }

    public static void setShowLogo(boolean showLogo) {
        applyShowLogo(showLogo);
    }

    public static void setShowFooter(boolean showFooter) {
        applyShowFooter(showFooter);
    }

    public static void setShowLoading(boolean showLoading) {
        applyShowLoading(showLoading);
    }

    /**
     * Deprecated and limited to the library's own scope; reports the flag last written by
     * setEnabled or withEnabled, true by default.
     */
    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns null until a non-empty title arrives through withTitle, or any value through
     * setTitle.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static String getTitle() {
        return title;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static boolean isShowBack() {
        return showBack;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static boolean isShowDone() {
        return showDone;
    }

    /**
     * From here the getters are limited to LIBRARY_GROUP, which is wider than the LIBRARY scope on
     * the getters above, so other libraries in the same group may read these flags.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isShowMenu() {
        return showMenu;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isShowSearch() {
        return showSearch;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isShowShare() {
        return showShare;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isShowHelp() {
        return showHelp;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isShowLogo() {
        return showLogo;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isShowFooter() {
        return showFooter;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getLinkText() {
        return linkText;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getButtonText() {
        return buttonText;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getSubtitle() {
        return subtitle;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getHint() {
        return hint;
    }

    /**
     * Reports true unless loading was turned off, matching the builder doc that the switch is on
     * by default.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isShowLoading() {
        return showLoading;
    }

    /**
     * Unlike the other getters it carries no RestrictTo annotation, so any caller may read the
     * priority.
     */
    public static int getDisplayPriority() {
        return displayPriority;
    }

    /**
     * Returns null when no listener has been set or one was cleared with null.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static View.OnClickListener getClickListener() {
        return clickListener;
    }


    /**
     * Creates a fresh UIConfigBuilder on each call unless PatchProxy dispatches instead; builders
     * hold no state of their own, so two builders still write the same static fields.
     */
    public static UIConfigBuilder builder() {
        UIConfigBuilder uiConfigBuilder = PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "c678b116e2f7fdc0bb9a9870941f7c5e", 4611686018427387904L) ? (UIConfigBuilder) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "c678b116e2f7fdc0bb9a9870941f7c5e") : new UIConfigBuilder();
        return uiConfigBuilder;
    }

    /**
     * Passes itself as ConfigBuilder's type argument; every with* method here writes straight into
     * PassportUIConfig and returns this for chaining.
     */
    public static final class UIConfigBuilder extends ConfigBuilder<UIConfigBuilder> {
        /**
         * Passed to the PatchProxy check in each builder instance method, with this as the
         * receiver.
         */
        public static ChangeQuickRedirect quickRedirect;

        public UIConfigBuilder withEnabled(boolean enabled) {
            // The boolean is packed as a Byte for the PatchProxy argument array, 1 for true and 0
            // for false, so withEnabled(true) passes Byte 1.
            Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            // When the check answers true the dispatched result is returned, setEnabled is never
            // reached and the static flag keeps its old value.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "07571160d3441d3768dc0680b99a28aa", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "07571160d3441d3768dc0680b99a28aa");
            }
            // Written at once to the shared static field; the builder keeps no copy.
            PassportUIConfig.setEnabled(enabled);
            return this;
        }

        public UIConfigBuilder withTitle(String title) {
            Object[] objArr = {title};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bd8d79acadb601fcd806698afaaac457", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bd8d79acadb601fcd806698afaaac457");
            }
            // TextUtils.isEmpty is true for both null and "", so withTitle(null) or withTitle("")
            // leaves any earlier title in place, while withTitle("Log in") replaces it.
            if (!TextUtils.isEmpty(title)) {
                PassportUIConfig.setTitle(title);
            }
            return this;
        }

        public UIConfigBuilder withShowBack(boolean showBack) {
            Object[] objArr = {Byte.valueOf(showBack ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bb3ca47bdd105cd576fe7f6a81af547e", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bb3ca47bdd105cd576fe7f6a81af547e");
            }
            // Goes through setShowBack and then applyShowBack, so the field is written two calls
            // down.
            PassportUIConfig.setShowBack(showBack);
            return this;
        }



        public UIConfigBuilder withShowDone(boolean showDone) {
            Object[] objArr = {Byte.valueOf(showDone ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa23127a3f69a480ca3dde881ed834c9", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa23127a3f69a480ca3dde881ed834c9");
            }
            // setShowDone returns the value it stored; it is discarded here and the builder itself
            // is returned.
            PassportUIConfig.setShowDone(showDone);
            return this;
        }

        public UIConfigBuilder withShowMenu(boolean showMenu) {
            Object[] objArr = {Byte.valueOf(showMenu ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b69043fa3a5e63808dad5c4e8dd79b01", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b69043fa3a5e63808dad5c4e8dd79b01");
            }
            // Same pattern as above: the Byte argument for the PatchProxy check, then a direct
            // write of the shared flag.
            PassportUIConfig.setShowMenu(showMenu);
            return this;
        }

        public UIConfigBuilder withShowShare(boolean showShare) {
            Object[] objArr = {Byte.valueOf(showShare ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1020523cb323ef6bb4e445b4a2411dcd", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1020523cb323ef6bb4e445b4a2411dcd");
            }
            PassportUIConfig.setShowShare(showShare);
            return this;
        }

        public UIConfigBuilder withShowSearch(boolean showSearch) {
            Object[] objArr = {Byte.valueOf(showSearch ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fcab11df473eccd78c231852a097d335", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fcab11df473eccd78c231852a097d335");
            }
            PassportUIConfig.setShowSearch(showSearch);
            return this;
        }
        /**
         * Unlike withTitle there is no empty check, so withLinkText(null) clears an earlier link
         * text.
         */
        public UIConfigBuilder withLinkText(String linkText) {
            Object[] objArr = {linkText};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ab18d62c717770824deb4c7268b9087", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ab18d62c717770824deb4c7268b9087");
            }
            PassportUIConfig.setLinkText(linkText);
            return this;
        }

        public UIConfigBuilder withHint(String hint) {
            Object[] objArr = {hint};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a88c16c678396c93dc36fc6ad0560c0e", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a88c16c678396c93dc36fc6ad0560c0e");
            }
            // Stored without filtering; null or "" replaces any earlier hint.
            PassportUIConfig.setHint(hint);
            return this;
        }

        public UIConfigBuilder withButtonText(String buttonText) {
            Object[] objArr = {buttonText};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "04bc168d6d4a34c7f26321007025bd40", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "04bc168d6d4a34c7f26321007025bd40");
            }
            // Stored without filtering, the same as the hint and link text.
            PassportUIConfig.setButtonText(buttonText);
            return this;
        }

        public UIConfigBuilder withSubtitle(String subtitle) {
            Object[] objArr = {subtitle};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "974a6c1bd7addfec03b44df328a499ea", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "974a6c1bd7addfec03b44df328a499ea");
            }
            // Stored without filtering, so an empty subtitle replaces an earlier one.
            PassportUIConfig.setSubtitle(subtitle);
            return this;
        }

        public UIConfigBuilder withShowHelp(boolean showHelp) {
            Object[] objArr = {Byte.valueOf(showHelp ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1775b42ee43614ca4e5039ccd8d14db3", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1775b42ee43614ca4e5039ccd8d14db3");
            }
            // Each show flag starts true, so this call matters only when passing false or undoing
            // an earlier false.
            PassportUIConfig.setShowHelp(showHelp);
            return this;
        }

        public UIConfigBuilder withShowLogo(boolean showLogo) {
            Object[] objArr = {Byte.valueOf(showLogo ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c41ecfd7bb416f29ba11b70b508f67d", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c41ecfd7bb416f29ba11b70b508f67d");
            }
            PassportUIConfig.setShowLogo(showLogo);
            return this;
        }

        public UIConfigBuilder withShowFooter(boolean showFooter) {
            Object[] objArr = {Byte.valueOf(showFooter ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e7b6122d01e6dda824c8ab8a4f5c19e4", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e7b6122d01e6dda824c8ab8a4f5c19e4");
            }
            // The footer flag is the last of the show flags the builder exposes; all of them are
            // written through the same set-then-apply path.
            PassportUIConfig.setShowFooter(showFooter);
            return this;
        }

        /**
         * 设置展示优先级
         * @param priority the way to display
         */
        public UIConfigBuilder withDisplayPriority(@DisplayPriorityType int priority) {
            // The priority is boxed as an Integer for the PatchProxy argument array; an int like 2
            // travels as Integer 2 and is then stored unchanged.
            Object[] objArr = {Integer.valueOf(priority)};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d8292d652dec1ec737c62e7c84d95567", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d8292d652dec1ec737c62e7c84d95567");
            }
            // The annotation declares no constants, so any int reaches the static field, with no
            // check against a fixed set.
            PassportUIConfig.setDisplayPriority(priority);
            return this;
        }

        /**
         * 显示loading的开关，默认开启
         * @param showLoading the way to display loading
         */
        public UIConfigBuilder withShowLoading(boolean showLoading) {
            // The flag is packed as Byte 1 or 0 just as the other boolean setters do.
            Object[] objArr = {Byte.valueOf(showLoading ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a7b3d3aa9fb55dfea8b78b94486e1531", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a7b3d3aa9fb55dfea8b78b94486e1531");
            }
            // Since the field starts true, only withShowLoading(false) changes what isShowLoading
            // reports.
            PassportUIConfig.setShowLoading(showLoading);
            return this;
        }

        /**
         * set the click listener
         *
         * @param clickListener the click listener
         * @return builder this
         */
        public UIConfigBuilder withClickListener(View.OnClickListener clickListener) {
            // The listener reference goes into the argument array as is, with no boxing needed.
            Object[] objArr = {clickListener};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a3e554a16d873bd0aaaeec20bd624629", 4611686018427387904L)) {
                return (UIConfigBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a3e554a16d873bd0aaaeec20bd624629");
            }
            // Stored without a null check, so withClickListener(null) clears a listener that was
            // set earlier.
            PassportUIConfig.setClickListener(clickListener);
            return this;
        }
    }
}
