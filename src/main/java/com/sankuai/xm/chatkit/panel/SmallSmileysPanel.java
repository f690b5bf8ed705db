/*
 * Shows a paged grid of small smileys and edits a bound EditText when a cell is tapped. setSmileys
 * takes the codes from the SmileyManager's group, slices them into pages sized rows times columns
 * (less one cell when a delete slot is reserved), and gives the pages to a ViewPager whose adapter
 * builds one GridView per page, with a circle indicator following the pager. Tapping a code
 * replaces the EditText's selection with the manager's text for that code, while tapping the empty
 * delete code sends a backspace key. The style must be set before setSmileys, since page size is
 * fixed there but the column count is read again each time a page is built. Nearly every method
 * first offers the call to PatchProxy and, when it accepts, returns the dispatched result instead
 * of running its own body.
 */
package com.sankuai.xm.chatkit.panel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.common.view.viewpagerindicator.CirclePageIndicator;
import com.sankuai.xm.imui.common.view.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmallSmileysPanel extends RelativeLayout {
    public static ChangeQuickRedirect patchRedirect;
    private OnSmileySelectListener selectListener;
    /**
     * Taken from the manager in setSmileys; its smileySet supplies the codes, display names and
     * drawables used by every page.
     */
    private com.sankuai.xm.chatkit.panel.entity.Operator smileyGroup;
    private SmileysStyle style;
    private ViewPager pager;
    private PageIndicator indicator;
    /**
     * Used when the style gives no positive column count; screens wider than 720 pixels get one
     * more, so 8 instead of 7.
     */
    private int defaultColumns = 7;
    /**
     * Used when the style gives no positive row count.
     */
    private int defaultRows = 3;
    private SmileyManager smileys;
    /**
     * Target of smiley insertions and backspaces; while it is null, taps on cells change no text.
     */
    EditText editText;

    /**
     * Adapter for a single page: one cell per code, plus a trailing empty code acting as the
     * delete cell when the panel reserves one.
     */
    final class SmileyGridAdapter extends BaseAdapter {
        public static ChangeQuickRedirect patchRedirect;
        private List<String> smileys; //只是个快照
        private boolean showNames;

        public SmileyGridAdapter(List<String> smileys, boolean reservesDeleteSlot) {
            if (PatchProxy.isSupport(new Object[]{SmallSmileysPanel.this, smileys, new Byte(reservesDeleteSlot ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "a1a9a714065c80edb9537340d7aba0b6", 4611686018427387904L, new Class[]{SmallSmileysPanel.class, List.class, boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SmallSmileysPanel.this, smileys, new Byte(reservesDeleteSlot ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "a1a9a714065c80edb9537340d7aba0b6", new Class[]{SmallSmileysPanel.class, List.class, boolean.class}, Void.TYPE);
                return;
            }
            // The copy is needed because each page is a subList of an Arrays.asList list, which is
            // fixed-size, so appending the delete code to it directly would throw
            // UnsupportedOperationException.
            this.smileys = new ArrayList();
            this.smileys.addAll(smileys);
            if (reservesDeleteSlot) {
                // an empty code stands for the delete button
                this.smileys.add("");
            }
            // Decided once per page from its first code: if that code has a non-empty name, every
            // cell on the page uses the layout with a name label. This runs after the delete code
            // is appended, so a page with no codes tests the empty delete code.
            showNames = isShowNames();
        }

        private boolean isShowNames() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ec57b592c53192c7d4da526b5322cb1a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ec57b592c53192c7d4da526b5322cb1a", new Class[0], Boolean.TYPE)).booleanValue();
            }
            // Returns false for an empty list without touching the smiley set.
            return !CollectionUtils.isEmpty(smileys) && !TextUtils.isEmpty(smileyGroup.smileySet.getName(smileys.get(0)));
        }

        @Override
        public final Object getItem(int position) {
            return getSmileyCode(position);
        }

        public final String getSmileyCode(int position) {
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "4973dc4f266cd4a13aed0ef06c0005df", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "4973dc4f266cd4a13aed0ef06c0005df", new Class[]{Integer.TYPE}, String.class) : smileys.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final int getCount() {
            return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ca25352da62e387daa6dc346f906689a", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ca25352da62e387daa6dc346f906689a", new Class[0], Integer.TYPE)).intValue() : smileys.size();
        }

        @Override
        public final View getView(int pos, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(pos), convertView, parent}, this, patchRedirect, false, "1020980b46537d3d158e4ed0f0947a9c", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(pos), convertView, parent}, this, patchRedirect, false, "1020980b46537d3d158e4ed0f0947a9c", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            ViewHolder holder;
            // Inflates and tags a new cell only when the grid has no recycled view; otherwise the
            // holder stored in the tag is reused, so findViewById runs once per cell view.
            if (convertView == null) {
                holder = new ViewHolder();
                if (showNames) {
                    convertView = View.inflate(parent.getContext(), R.layout.xmui_small_smiley_text, null);
                    holder.name = (TextView) convertView.findViewById(R.id.smiley_name);
                } else {
                    convertView = View.inflate(parent.getContext(), R.layout.xmui_small_smiley, null);
                }
                holder.icon = (ImageView) convertView.findViewById(R.id.smiley_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String code = getSmileyCode(pos);
            // The empty code is the delete cell: it shows the delete icon and hides its name
            // label.
            if ("".equals(code)) {
                holder.icon.setImageResource(R.drawable.xmui_ic_del_btn_normal);
                if (holder.name != null) {
                    holder.name.setVisibility(GONE);
                }
            } else {
                holder.icon.setImageDrawable(smileyGroup.smileySet.getDrawable(code));
            }
            // holder.name is non-null only for cells from the named layout, so this sets a label
            // only on pages where showNames was true.
            if (holder.name != null) {
                holder.name.setText(smileyGroup.smileySet.getName(code));
            }
            return convertView;
        }

        private final class ViewHolder {
            public TextView name;
            public ImageView icon;
        }
    }

    /**
     * Holds the page slices produced by setSmileys; each page's view is built on demand and
     * removed again when the pager drops it.
     */
    class SmileyPagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect patchRedirect;
        private List<List<String>> pages;

        private SmileyPagerAdapter(List<List<String>> pages) {
            if (PatchProxy.isSupport(new Object[]{SmallSmileysPanel.this, pages}, this, patchRedirect, false, "c65e1e95553a670ceeff4a03c800850a", 4611686018427387904L, new Class[]{SmallSmileysPanel.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SmallSmileysPanel.this, pages}, this, patchRedirect, false, "c65e1e95553a670ceeff4a03c800850a", new Class[]{SmallSmileysPanel.class, List.class}, Void.TYPE);
            } else {
                this.pages = pages;
            }
        }

        @Override
        public int getCount() {
            return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "346a282685788bec9912cb6d542b9458", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "346a282685788bec9912cb6d542b9458", new Class[0], Integer.TYPE)).intValue() : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the GridView itself as the page key, so identity with the
            // view is the match test.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, "eff49e325d24e54f6ac1dd133aa0489b", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, "eff49e325d24e54f6ac1dd133aa0489b", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            } else {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, patchRedirect, false, "c46fbc18674338b4be36188d3796d945", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, patchRedirect, false, "c46fbc18674338b4be36188d3796d945", new Class[]{ViewGroup.class, Integer.TYPE}, View.class);
            }
            // Each page gets a fresh adapter, and the delete-slot flag is read from the panel at
            // the moment the page is built.
            final SmileyGridAdapter gridAdapter = new SmileyGridAdapter(pages.get(position), isReservingDeleteSlot(SmallSmileysPanel.this));
            GridView grid = (GridView) View.inflate(container.getContext(), R.layout.xmui_smiley_grid, null);
            // Columns are read now, not in setSmileys, so the grid width always follows the
            // panel's current style.
            grid.setNumColumns(countPerLineOf(SmallSmileysPanel.this));
            grid.setAdapter(gridAdapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(pos), new Long(id)}, this, patchRedirect, false, "9e51fc5dba2a819e83b4a5aab558e4f0", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(pos), new Long(id)}, this, patchRedirect, false, "9e51fc5dba2a819e83b4a5aab558e4f0", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                        return;
                    }
                    String code = gridAdapter.getSmileyCode(pos);
                    // The delete cell sends a KEYCODE_DEL down event, which the EditText handles
                    // like a backspace at the cursor.
                    if ("".equals(code)) {
                        if (null != editTextOf(SmallSmileysPanel.this)) {
                            editTextOf(SmallSmileysPanel.this).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        }
                        if (null != selectListenerOf(SmallSmileysPanel.this)) {
                        }
                    } else {
                        CharSequence spannable = styleOf(SmallSmileysPanel.this).getSmileyText(code);
                        if (null != editTextOf(SmallSmileysPanel.this)) {
                            int start = editTextOf(SmallSmileysPanel.this).getSelectionStart();
                            int end = editTextOf(SmallSmileysPanel.this).getSelectionEnd();
                            // Selection ends can be reversed when text was selected backwards, so
                            // min and max order them; e.g. start 5, end 2 replaces characters 2 to
                            // 5. With no selection both ends are the cursor, so the smiley text is
                            // simply inserted there.
                            editTextOf(SmallSmileysPanel.this).getText().replace(Math.min(start, end), Math.max(start, end), spannable, 0, spannable.length());
                        }
                    }
                }
            });
            // Adding the grid to the container is required before returning it; the pager only
            // shows views the adapter has attached.
            container.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return grid;
        }
    }

    /**
     * Zero or negative columns or rows fall back to the panel defaults; showDeleteButton starts
     * true.
     */
    public static final class SmileysStyle {
        public int columns;
        public int rows;
        public boolean showDeleteButton = true;
    }


    public SmallSmileysPanel(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "5957f82aef7e248993f77046e186f20c", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "5957f82aef7e248993f77046e186f20c", new Class[]{Context.class}, Void.TYPE);
        } else {
            init();
        }
    }

    /**
     * A missing style also counts as reserving the delete slot, matching showDeleteButton's
     * default.
     */
    private boolean reservesDeleteSlot() {
        return null == style || style.showDeleteButton;
    }

    /**
     * Static accessors let the inner adapters and the click listener read the panel's private
     * state and methods.
     */
    public static boolean isReservingDeleteSlot(SmallSmileysPanel smallSmileysPanel) {
        return smallSmileysPanel.reservesDeleteSlot();
    }


    public static int countPerLineOf(SmallSmileysPanel smallSmileysPanel) {
        return smallSmileysPanel.getCountPerLine();
    }

    public static EditText editTextOf(SmallSmileysPanel smallSmileysPanel) {
        return smallSmileysPanel.editText;
    }

    public static OnSmileySelectListener selectListenerOf(SmallSmileysPanel smallSmileysPanel) {
        return smallSmileysPanel.selectListener;
    }

    public static SmileyManager styleOf(SmallSmileysPanel smallSmileysPanel) {
        return smallSmileysPanel.smileys;
    }

    public static com.sankuai.xm.chatkit.panel.entity.Operator smileyGroupOf(SmallSmileysPanel smallSmileysPanel) {
        return smallSmileysPanel.smileyGroup;
    }


    private int getCountPerLine() {
        // Style columns win when positive; otherwise the screen width picks the default. E.g. with
        // no style and a screen 1080 pixels wide, 1080 > 720 gives 7 + 1 = 8 columns.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "26270414e619834728bbde18e8103eb0", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "26270414e619834728bbde18e8103eb0", new Class[0], Integer.TYPE)).intValue() : null != style && style.columns > 0 ? style.columns : getResources().getDisplayMetrics().widthPixels > 720 ? defaultColumns + 1 : defaultColumns;
    }

    private int getCountPerPage() {
        // Cells per page minus the delete cell. E.g. 3 default rows times 7 columns is 21, less 1
        // for the delete slot, so each page holds 20 smileys.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e3eb8d671a92872855e1ec3982222071", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e3eb8d671a92872855e1ec3982222071", new Class[0], Integer.TYPE)).intValue() : (getLinesPerPage() * getCountPerLine()) - (reservesDeleteSlot() ? 1 : 0);
    }

    private int getLinesPerPage() {
        return null != style && style.rows > 0 ? style.rows : defaultRows;
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "573579d7194467a8db7cb7de1c08e726", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "573579d7194467a8db7cb7de1c08e726", new Class[0], Void.TYPE);
            return;
        }
        setBackgroundColor(getResources().getColor(R.color.xmui_smiley_pannel_bg));
        // Attaching to this panel lets the pager and indicator be found below by id among its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.xmui_smileys_layout, this, true);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    public final void setSmileys(SmileyManager smileys) {
        if (PatchProxy.isSupport(new Object[]{smileys}, this, patchRedirect, false, "5b4cd69bbd275e8c479537a54982b3ec", 4611686018427387904L, new Class[]{SmileyManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{smileys}, this, patchRedirect, false, "5b4cd69bbd275e8c479537a54982b3ec", new Class[]{SmileyManager.class}, Void.TYPE);
            return;
        }
        // Both the manager and its group are kept: the group feeds names and drawables, the
        // manager turns codes into insertable text.
        this.smileys = smileys;
        this.smileyGroup = smileys.smileyGroup;
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "56949d332c47198ccd92a043a3acb08b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "56949d332c47198ccd92a043a3acb08b", new Class[0], Void.TYPE);
            return;
        }
        // Pages are subList views over this list, sliced by the page size computed from the style
        // at this moment.
        List data = Arrays.asList(this.smileyGroup.smileySet.getCodes());
        List<List<String>> pages = new ArrayList<>();
        int size = data.size();
        int pageSize = getCountPerPage();
        int pageCount = 0;
        // E.g. 45 codes with a page size of 20 give pages 0–20, 20–40 and 40–45. The do-while
        // always adds at least one page, so an empty code list still yields one empty page holding
        // only the delete cell.
        do {
            pages.add(data.subList(pageCount * pageSize, Math.min((pageCount + 1) * pageSize, size)));
        } while (++pageCount * pageSize < size);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.xmui_smileys_page_margin));
        // A new adapter replaces any earlier one, so calling setSmileys again rebuilds all pages.
        pager.setAdapter(new SmileyPagerAdapter(pages));
        // The indicator is bound after the adapter is set so it reads the new page count.
        indicator.setViewPager(pager);
    }

    public void setOnSmileySelectListener(OnSmileySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSmileysStyle(SmileysStyle style) {
        // Only affects pages sliced by a later setSmileys call, though column count and the delete
        // slot are re-read for each page built afterwards.
        this.style = style;
    }

    public interface OnSmileySelectListener {
    }
}
