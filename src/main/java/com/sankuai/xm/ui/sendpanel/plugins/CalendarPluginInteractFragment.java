/*
 * Calendar plugin for the send panel. launchPlugin opens CalendarActivity for a result, and
 * onActivityResult turns the returned start, end, title, location and remind extras into a
 * CalendarMessage and sends it through MessageService. The message is sent only when both title
 * and location are non-empty; otherwise a toast names the missing field. Launch and result
 * handling share requestCode, so a reply is matched only when it carries that same code.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtil;
import com.sankuai.xm.im.message.bean.CalendarMessage;
import com.sankuai.xm.ui.activity.CalendarActivity;
import com.sankuai.xm.ui.service.MessageService;
import com.sankuai.xm.ui.util.EventUtils;

import java.util.HashMap;

public class CalendarPluginInteractFragment extends AbstractPluginFragment {
    /**
     * A separate static redirect handle for this class's PatchProxy checks, distinct from the
     * redirectPatch inherited by the base constructor.
     */
    public static ChangeQuickRedirect redirectPatch2;
    /**
     * Private and never assigned, so it keeps the int default of 0 for both the launch and the
     * result check.
     */
    private int requestCode;

    public CalendarPluginInteractFragment() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch2, false, "c31188d6db66d95da4122717c6d52695", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch2, false, "c31188d6db66d95da4122717c6d52695", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.xm.ui.sendpanel.plugins.AbstractPluginFragment
    public final void launchPlugin() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch2, false, "e1397b486423dcf04a0c32ba2b2214f2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch2, false, "e1397b486423dcf04a0c32ba2b2214f2", new Class[0], Void.TYPE);
        } else {
            // The reply comes back to onActivityResult with this same request code.
            startActivityForResult(new Intent(getActivity(), CalendarActivity.class), this.requestCode);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        CalendarMessage calendarMessage;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, redirectPatch2, false, "1f3b597ef9b02df70b33c108a7633532", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, redirectPatch2, false, "1f3b597ef9b02df70b33c108a7633532", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (i != this.requestCode || i2 != -1) {
        } else {
            HashMap hashMap = new HashMap();
            // Bundle.getLong yields 0 for a missing key, and getString yields null.
            Bundle extras = intent.getExtras();
            long j = extras.getLong("dtstart");
            long j2 = extras.getLong("dtend");
            String string = extras.getString("title");
            String string2 = extras.getString("location");
            String string3 = extras.getString("remind");
            // Title and location must both be non-empty, while remind is passed on unchecked; for
            // example, title "Standup" with location "Room 3" is sent, while an empty location
            // shows the location toast.
            if (string.length() > 0 && string2.length() > 0) {
                if (PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2), string, string2, string3}, null, EventUtils.redirectPatch, true, "ebdad96e58c092b0c7fa5bf4066c5e3e", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, String.class}, CalendarMessage.class)) {
                    calendarMessage = (CalendarMessage) PatchProxy.accessDispatch(new Object[]{new Long(j), new Long(j2), string, string2, string3}, null, EventUtils.redirectPatch, true, "ebdad96e58c092b0c7fa5bf4066c5e3e", new Class[]{Long.TYPE, Long.TYPE, String.class, String.class, String.class}, CalendarMessage.class);
                } else {
                    // Builds the message here with message type 5, copying both times and the
                    // three text fields exactly as the extras carried them.
                    calendarMessage = new CalendarMessage();
                    calendarMessage.setMsgType(5);
                    calendarMessage.setStartTime(j);
                    calendarMessage.setEndTime(j2);
                    calendarMessage.title = string;
                    calendarMessage.location = string2;
                    calendarMessage.remind = string3;
                }
                MessageService.getInstance().sendMessage(calendarMessage, false);
            } else if (TextUtils.isEmpty(string)) {
                // Reached when title or location is empty; title is checked first, so when both
                // are empty only the toast saying the title cannot be empty appears.
                ToastUtil.showToast(getActivity(), "标题不能为空");
            } else if (TextUtils.isEmpty(string2)) {
                // The toast says the location cannot be empty.
                ToastUtil.showToast(getActivity(), "地点不能为空");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, redirectPatch2, false, "0518db1626d1b15d16b8e73fed7ea625", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, redirectPatch2, false, "0518db1626d1b15d16b8e73fed7ea625", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Forwards to the base onCreate only when no redirect is reported.
            super.onCreate(bundle);
        }
    }
}
