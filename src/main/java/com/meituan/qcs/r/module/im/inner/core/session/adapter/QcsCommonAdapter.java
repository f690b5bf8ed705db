/*
 * Adjusts how the chat list draws each message: avatars, bubble backgrounds, text colour and size,
 * padding, line spacing, timestamps, link taps and long presses. Many overrides first sort a
 * message by the value MsgViewType.a gives for it, 11 for the event kind, 16 for the custom kind
 * and 1 for the text kind, then by msg.h(), where 1 and 2 pick opposite sides, and leave every
 * other case to CommonAdapter. The web view service is looked up once in the constructor and is
 * used only when a link inside a message is tapped.
 */
package com.meituan.qcs.r.module.im.inner.core.session.adapter;

import android.content.res.Resources;
import android.view.View;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.session.entity.MessageItem;
import com.sankuai.xm.imui.session.view.MsgViewType;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;

public class QcsCommonAdapter extends CommonAdapter {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Sizes in this adapter are in dp and are turned into pixels by DisplayUtils.dpToPx with the
     * adapter's context on each call, so the pixel result follows the screen density.
     */
    private static final int AVATAR_SIZE_DP = 40;
    private static final int LINE_SPACING_DP = 3;
    private static final int PADDING_DP = 10;
    /**
     * If the lookup yields null, onTextLinkClick skips it and falls back to the superclass.
     */
    private IWebViewService webViewService;

    public QcsCommonAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a8df080f2f233bddd4766c7133af7898", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a8df080f2f233bddd4766c7133af7898");
        } else {
            this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        }
    }

    @Override
    public int getDefaultAvatarDrawableResource(MessageItem msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "2ac6c189c4f8bfb9669544019593ebbd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "2ac6c189c4f8bfb9669544019593ebbd")).intValue();
        }
        // A null msg goes to the superclass default before msg.h() is read; the other overrides
        // here call methods on msg without such a guard, so they expect a non-null msg.
        if (msg == null) {
            return super.getDefaultAvatarDrawableResource(msg);
        }
        // A msg.h() of 1 shows the passenger portrait, any other value the driver portrait.
        return msg.h() == 1 ? R.drawable.ic_passenger_portrait : R.drawable.ic_driver_portrait;
    }

    @Override
    public int getAvatarCornerRadius(MessageItem msg) {
        // One pixel more than half the side; for example, if 40 dp converts to 80 px, the radius
        // is 80 / 2 + 1 = 41.
        return PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "8b8a1c9c91e8f2de913bd60e76d16e92", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "8b8a1c9c91e8f2de913bd60e76d16e92")).intValue() : (getAvatarSize(msg) / 2) + 1;
    }

    @Override
    public int getAvatarSize(MessageItem msg) {
        // The same size for every message; msg matters only to a patch.
        return PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "c930bc05d94e6a27b43306e0b5f55f38", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "c930bc05d94e6a27b43306e0b5f55f38")).intValue() : DisplayUtils.dpToPx(getContext(), 40.0f);
    }

    @Override
    public int getBackgroundResource(MessageItem msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "85754acad9635ae81b61dd4a6214ffa4", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "85754acad9635ae81b61dd4a6214ffa4")).intValue();
        }
        // Event messages are checked first and get a flat colour resource instead of a bubble
        // drawable, whichever side they are on.
        if (isEventMsg(msg)) {
            return R.color.imEventMsgBg;
        }
        // Here 2 picks the right bubble and every other value the left, the reverse test of the
        // avatar's h() == 1 check.
        return msg.h() == 2 ? R.drawable.im_bg_msg_right : R.drawable.im_bg_msg_left;
    }

    @Override
    public int getAvatarVisibility(MessageItem msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "f08157fb9edfb94e17ed9aeccadc51dd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "f08157fb9edfb94e17ed9aeccadc51dd")).intValue();
        }
        if (isCustomMsg(msg)) {
            // 8 is View.GONE, so custom messages draw no avatar at all.
            return 8;
        }
        return super.getAvatarVisibility(msg);
    }

    @Override
    public int getTextColor(MessageItem msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "bb65d6ed6acb2512cae497d11fa17b43", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "bb65d6ed6acb2512cae497d11fa17b43")).intValue();
        }
        Resources resources = getContext().getResources();
        // Order matters: event messages take the event colour, text messages then get one colour
        // on both sides, and only the remaining kinds reach the side-based colours below.
        if (isEventMsg(msg)) {
            return resources.getColor(R.color.imEventMsgText);
        }
        if (isTextMsg(msg)) {
            return resources.getColor(R.color.imMsgTextVoice);
        }
        int rightColor = resources.getColor(R.color.imMsgTextRight);
        int leftColor = resources.getColor(R.color.imMsgTextLeft);
        // A msg.h() of 2 takes the right-hand colour, any other value the left-hand one.
        return msg.h() == 2 ? rightColor : leftColor;
    }

    @Override
    public int[] getPadding(MessageItem msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "edef6f18b16a9d28e114127e5f041b39", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "edef6f18b16a9d28e114127e5f041b39");
        }
        if (isEventMsg(msg)) {
            // Event messages get 10 dp on all four sides, so the order of the array entries makes
            // no difference here.
            int padding = DisplayUtils.dpToPx(getContext(), 10.0f);
            return new int[]{padding, padding, padding, padding};
        }
        return super.getPadding(msg);
    }

    @Override
    public int getTextFontSize(MessageItem msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "ac783595c07ed611a3b6b49ea36c3119", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "ac783595c07ed611a3b6b49ea36c3119")).intValue();
        } else if (isEventMsg(msg)) {
            // The size comes from a dimension resource already in pixels, unlike the dp values
            // converted elsewhere in this adapter.
            return getContext().getResources().getDimensionPixelSize(R.dimen.im_chat_event_text_size);
        } else {
            return super.getTextFontSize(msg);
        }
    }

    @Override
    public int getTimeStampVisibility(MessageItem msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "61fcb4d16b51bace38c9f122482d8785", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "61fcb4d16b51bace38c9f122482d8785")).intValue();
        }
        if (isEventMsg(msg)) {
            // Timestamps are hidden (View.GONE) for event messages only.
            return 8;
        }
        return super.getTimeStampVisibility(msg);
    }

    @Override
    public int getLineSpacingExtra(MessageItem msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "107d5bf74179a03bf97ba0765972262f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "107d5bf74179a03bf97ba0765972262f")).intValue();
        }
        if (isEventMsg(msg)) {
            // Adds 3 dp between lines of event text; other kinds keep the superclass spacing.
            return DisplayUtils.dpToPx(getContext(), 3.0f);
        }
        return super.getLineSpacingExtra(msg);
    }

    @Override
    public boolean onTextLinkClick(View view, String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, quickRedirect, false, "41ceaa1bc15a8ba19c91015cd4545590", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, quickRedirect, false, "41ceaa1bc15a8ba19c91015cd4545590")).booleanValue();
        }
        // Needs both a view, for its context, and the looked-up service; returning true marks the
        // click as handled, and the superclass handler is not called.
        if (view != null && this.webViewService != null) {
            this.webViewService.openUrl(view.getContext(), url);
            return true;
        }
        return super.onTextLinkClick(view, url);
    }

    private boolean isEventMsg(MessageItem msg) {
        // Each of the three type tests compares the kind MsgViewType.a gives for the message with
        // one fixed value, so a message matches at most one of them.
        return PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "83e94865e7bf9267115b2aa90e843723", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "83e94865e7bf9267115b2aa90e843723")).booleanValue() : MsgViewType.a(msg.getMessage()) == 11;
    }

    private boolean isCustomMsg(MessageItem msg) {
        return PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "4a4cb58fa6e4ca7d2860c66dd2ceba3d", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "4a4cb58fa6e4ca7d2860c66dd2ceba3d")).booleanValue() : MsgViewType.a(msg.getMessage()) == 16;
    }

    private boolean isTextMsg(MessageItem msg) {
        return PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "c896a7531f07291da6b436a85e249173", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "c896a7531f07291da6b436a85e249173")).booleanValue() : MsgViewType.a(msg.getMessage()) == 1;
    }

    @Override
    public int getStatusGravity(MessageItem msg) {
        // Returns 2 for every message, with no patch dispatch and no use of msg.
        return 2;
    }

    // Long presses are consumed so no default action runs.
    @Override
    public boolean onLongClick(View view, MessageItem msg) {
        if (PatchProxy.isSupport(new Object[]{view, msg}, this, quickRedirect, false, "8ee48c860ca4f500734c781783eecbfa", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, msg}, this, quickRedirect, false, "8ee48c860ca4f500734c781783eecbfa")).booleanValue();
        }
        return true;
    }
}
