/*
 * Builds a SmallSmileysPanel from a set of 25 codes and checks paging, cell content, insertion
 * into the bound EditText and deletion. The panel's editText field is set directly before
 * setSmileys, so grid clicks write into that input at its cursor.
 */
package com.sankuai.xm.chatkit.panel;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.panel.entity.Operator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallSmileysPanelTest {

    @Test
    public void smileysArePagedWithADeleteSlotAndGoIntoTheInput() {
        // 25 codes, at 20 smileys per page plus a delete cell, give 2 pages: 20 smileys on the
        // first and 5 on the second.
        final String[] codes = new String[25];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = "[s" + i + "]";
        }
        Operator group = new Operator(new Operator.SmileySet() {
            @Override
            public String[] getCodes() {
                return codes;
            }

            @Override
            public String getName(String code) {
                return "smile " + code;
            }

            @Override
            public Drawable getDrawable(String code) {
                return new ColorDrawable(0xFFFFC107);
            }
        });
        SmallSmileysPanel panel = new SmallSmileysPanel(RuntimeEnvironment.getApplication());
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.setText("hi");
        // The cursor is put after "hi" so the inserted code is appended to it.
        input.setSelection(2);
        panel.editText = input;

        panel.setSmileys(new SmileyManager(group));

        ViewPager pager = (ViewPager) panel.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // instantiateItem is called directly with a throwaway FrameLayout to get each page's
        // GridView without laying out the pager.
        GridView first = (GridView) pager.getAdapter().instantiateItem(container, 0);
        // 3 rows of 7, one cell kept for the delete button
        assertEquals(21, first.getAdapter().getCount());
        View cell = first.getAdapter().getView(1, null, container);
        assertEquals("smile [s1]", ((TextView) cell.findViewById(R.id.smiley_name)).getText().toString());

        // Clicking position 1 inserts the code "[s1]" at the cursor, giving "hi[s1]".
        first.performItemClick(cell, 1, 1);
        assertEquals("hi[s1]", input.getText().toString());

        // the delete slot takes the whole smiley off, not one character of its code
        first.performItemClick(null, 20, 20);
        // Position 20 is the last cell of the 21-cell page; deleting right after "[s1]" must
        // remove all four characters of the code, leaving "hi".
        assertEquals("hi", input.getText().toString());

        GridView second = (GridView) pager.getAdapter().instantiateItem(container, 1);
        // 25 - 20 = 5 remaining smileys plus the delete cell gives 6.
        assertEquals(6, second.getAdapter().getCount());
    }
}
