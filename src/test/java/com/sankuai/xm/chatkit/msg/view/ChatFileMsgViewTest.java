/*
 * Drives ChatFileMsgView with a FileContent wrapped in a ChatKitMessage and checks the shown name,
 * size text and status text. It also checks that a click on the container reaches the listener's
 * onFileClick with the view itself. findText walks the view tree to find the status label by its
 * text.
 */
package com.sankuai.xm.chatkit.msg.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.entity.FileContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatFileMsgViewTest {

    @Test
    public void fileMessageShowsNameSizeAndStatusAndHandsOnTheClick() {
        ChatFileMsgView view = new ChatFileMsgView(RuntimeEnvironment.getApplication(), 4);
        final List<BaseMsgView> clicked = new ArrayList<>();
        view.setOnMsgClickListener(new BaseMsgView.MsgClickListener() {
            @Override
            public void onClick(BaseMsgView v) {
            }

            @Override
            public void onFileClick(ChatFileMsgView v) {
                // Only file clicks are recorded and onClick stays empty, so a count of 1 proves
                // the container click goes to onFileClick.
                clicked.add(v);
            }
        });
        FileContent file = new FileContent();
        file.name = "trip.pdf";
        // 3 * 1024 * 1024 = 3145728 bytes, which the asserts below expect as "3.0M": divided by
        // 1024 twice, with one decimal.
        file.size = 3 * 1024 * 1024;
        ChatKitMessage message = new ChatKitMessage(new Object(), file);
        message.status = 2;

        view.setMessage(message);
        view.container.performClick();

        assertEquals("trip.pdf", view.nameView.getText().toString());
        assertEquals("3.0M", view.sizeView.getText().toString());
        // The status label is found by its content, and the test requires it visible for the
        // status set above.
        TextView status = findText(view, "发送失败");
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(1, clicked.size());
        assertSame(view, clicked.get(0));
    }

    @Test
    public void longFileNameKeepsItsEnding() {
        ChatFileMsgView view = new ChatFileMsgView(RuntimeEnvironment.getApplication(), 0);
        FileContent file = new FileContent();
        file.name = "driver-monthly-statement-2026-11.xlsx";
        // 512 is under 1024, so the size is expected in plain bytes as "512B", with no decimal.
        file.size = 512;
        view.setMessage(new ChatKitMessage(new Object(), file));

        // The name may be shortened to fit, but the check needs the tail "11.xlsx" intact, so any
        // shortening has to happen before the ending.
        String shown = view.nameView.getText().toString();
        assertEquals(true, shown.endsWith("11.xlsx"));
        assertEquals("512B", view.sizeView.getText().toString());
    }

    /**
     * Returns the first TextView whose text equals the argument, checking the root before its
     * children, depth first, or null if none matches.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
