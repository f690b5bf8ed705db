/*
 * Checks SelectAtMemberActivity by filling the group and contact-card singletons with members and
 * names, starting the screen with a group id and the current uid, and laying out its list so that
 * rows exist. Tapping a row must finish the screen with RESULT_OK and an at_info_list holding that
 * member's uid and name. The second test hands a row already showing one name to a member without
 * a card, so any name left behind on a reused view would show up.
 */
package com.sankuai.xm.imui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.entity.AtInfo;
import com.sankuai.xm.imui.controller.group.GroupController;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.imui.controller.vcard.VCardController;
import com.sankuai.xm.imui.controller.vcard.entity.VCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SelectAtMemberActivityTest {

    @Test
    public void listsEveryoneAndTheOtherMembersAndReturnsThePickedOne() {
        SessionId group = SessionId.obtain(900L, 0L, 2, (short) 1, (short) 1005);
        // The screen reads its session from IMUIManager, a process-wide singleton, so the group
        // session is set before the screen starts.
        IMUIManager.getInstance().setSessionId(group);
        GroupController.getInstance().updateMember(group, new GroupMember(900L, 7L, "owner"));
        GroupController.getInstance().updateMember(group, new GroupMember(900L, 8L, "member"));
        VCard card = new VCard();
        card.uid = 8L;
        card.type = 1;
        card.name = "Bob";
        // The card is stored under channel 1005, the same value that ends the session id, so the
        // name Bob can be found for uid 8.
        VCardController.getInstance().updateVCard((short) 1005, card);

        Intent intent = new Intent().putExtra("gid", 900L).putExtra("uid", 7L);
        SelectAtMemberActivity screen = Robolectric.buildActivity(SelectAtMemberActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.person_list);
        // A ListView only creates its child rows during layout, so without measure and layout
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // The current user (7) is left out; the everyone row comes first.
        assertEquals(2, list.getAdapter().getCount());
        TextView everyone = list.getChildAt(0).findViewById(R.id.name);
        TextView bob = list.getChildAt(1).findViewById(R.id.name);
        assertEquals("所有人", everyone.getText().toString());
        assertEquals("Bob", bob.getText().toString());

        // Position 1 is Bob, since position 0 holds the everyone row.
        list.performItemClick(list.getChildAt(1), 1, 1);

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<AtInfo> picked = shadow.getResultIntent().getParcelableArrayListExtra("at_info_list");
        assertEquals(1, picked.size());
        assertEquals(8L, picked.get(0).uid);
        assertEquals("Bob", picked.get(0).name);
    }

    @Test
    public void aRowReusedForAMemberWithoutACardDropsTheNameItShowed() {
        // The session is saved here and put back in finally because the singleton outlives this
        // test.
        SessionId before = IMUIManager.getInstance().getSessionId();
        try {
            SessionId group = SessionId.obtain(901L, 0L, 2, (short) 1, (short) 1005);
            IMUIManager.getInstance().setSessionId(group);
            GroupController.getInstance().updateMember(group, new GroupMember(901L, 17L, "owner"));
            GroupController.getInstance().updateMember(group, new GroupMember(901L, 18L, "member"));
            GroupController.getInstance().updateMember(group, new GroupMember(901L, 19L, "member"));
            VCard card = new VCard();
            card.uid = 18L;
            card.type = 1;
            card.name = "Carol";
            VCardController.getInstance().updateVCard((short) 1005, card);

            Intent intent = new Intent().putExtra("gid", 901L).putExtra("uid", 17L);
            SelectAtMemberActivity screen = Robolectric.buildActivity(SelectAtMemberActivity.class, intent).setup().get();
            ListView list = screen.findViewById(R.id.person_list);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            // Rows are 0 for everyone, 1 for Carol (uid 18) and 2 for member 19; uid 17 is the
            // current user and is left out.
            assertEquals("Carol", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

            // Scrolling hands Carol's row to the member 19, who has no card.
            View row = list.getAdapter().getView(2, list.getChildAt(1), list);
            // Passing Carol's row as the convert view makes getView reuse it, and an empty name
            // proves the old text was cleared rather than left in place.
            assertEquals("", ((TextView) row.findViewById(R.id.name)).getText().toString());

            list.performItemClick(row, 2, 2);

            ArrayList<AtInfo> picked = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("at_info_list");
            // The picked entry for the member without a card carries an empty name as well, not
            // Carol's.
            assertEquals(19L, picked.get(0).uid);
            assertEquals("", picked.get(0).name);
        } finally {
            IMUIManager.getInstance().setSessionId(before);
        }
    }
}
