/*
 * Lets the user pick one group member, or everyone, to mention, and returns that choice to the
 * calling activity. onCreate reads the group and user ids from the launching intent, builds the
 * title bar and list, and, for a nonzero group id, asks GroupController for the session's members.
 * The query callback builds a MemberAdapter, which seeds the shared members list with an everyone
 * entry, then appends every non-null member other than the current user and attaches the adapter.
 * Each row fills its name and avatar asynchronously from VCardController. A tap packs that row's
 * uid and displayed name into an AtInfo list that is returned with RESULT_OK.
 */
package com.sankuai.xm.imui.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imageloader.ImageLoader;
import com.sankuai.xm.im.OperationCallback;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.entity.AtInfo;
import com.sankuai.xm.imui.common.view.titlebar.TitleBar;
import com.sankuai.xm.imui.controller.group.GroupController;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.imui.controller.vcard.VCardController;
import com.sankuai.xm.imui.controller.vcard.entity.VCard;
import com.sankuai.xm.imui.theme.Theme;
import com.sankuai.xm.imui.theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-click listener for the member list, so onItemClick can read both the
 * members list and the tapped row's holder.
 */
public class SelectAtMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Per-row cache stored as the row view's tag, so recycled rows skip findViewById.
     */
    private static final class ViewHolder {
        public View avatarView;
        public TextView nameView;
        /**
         * Uid of the member this row was last bound to; the vCard callback compares it with its
         * own member to drop results for a row that has since been rebound to someone else.
         */
        public long uid;
    }
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Backing list for the adapter and for onItemClick, indexed by list position; created in the
     * constructor and filled only in the members query callback.
     */
    private List<GroupMember> members;

    /**
     * Reads members through the activity's static accessors, so it works on the activity's shared
     * list rather than holding a list of its own.
     */
    final class MemberAdapter extends BaseAdapter {
        public static ChangeQuickRedirect patchRedirect;

        public MemberAdapter() {
            // As in every method here, when PatchProxy.isSupport reports a redirect, the call is
            // handed to PatchProxy.accessDispatch and the body below is skipped.
            if (PatchProxy.isSupport(new Object[]{SelectAtMemberActivity.this}, this, patchRedirect, false, "e3beb8784032c3d2ec1e54d9a5889e95", 4611686018427387904L, new Class[]{SelectAtMemberActivity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SelectAtMemberActivity.this}, this, patchRedirect, false, "e3beb8784032c3d2ec1e54d9a5889e95", new Class[]{SelectAtMemberActivity.class}, Void.TYPE);
                return;
            }
            // Pseudo-member with uid -1 stands for everyone in the group
            GroupMember member = new GroupMember(getGroupId(SelectAtMemberActivity.this), -1L, "participant");
            // The query callback creates the adapter before appending real members, so this entry
            // lands at position 0, ahead of the fetched members; each new adapter appends another
            // such entry.
            getMembers(SelectAtMemberActivity.this).add(member);
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            // The count includes the everyone entry, so a group with three other members shows
            // four rows.
            return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "312e0063993fba5e0ac983ac9a1b1efa", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "312e0063993fba5e0ac983ac9a1b1efa", new Class[0], Integer.TYPE)).intValue() : getMembers(SelectAtMemberActivity.this).size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int position) {
            return PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, patchRedirect, false, "e8610388f6d01d063bd0515c0c8b5f59", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, patchRedirect, false, "e8610388f6d01d063bd0515c0c8b5f59", new Class[]{Integer.TYPE}, Object.class) : getMembers(SelectAtMemberActivity.this).get(position);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int position) {
            // The id is just the position, so onItemClick looks members up by position rather than
            // by id.
            return position;
        }

        @Override // android.widget.Adapter
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, patchRedirect, false, "444c5a0f3009bf15ef2e1414355cf99c", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, patchRedirect, false, "444c5a0f3009bf15ef2e1414355cf99c", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // Cast without a check: the list is expected to hold only GroupMember entries.
            final GroupMember member = (GroupMember) getMembers(SelectAtMemberActivity.this).get(position);
            // A non-null convertView is a recycled row whose tag was set below, so its holder is
            // reused and only rebound.
            ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag() : new ViewHolder();
            if (convertView == null) {
                convertView = getInflater(SelectAtMemberActivity.this).inflate(R.layout.xm_sdk_select_at_member_item, parent, false);
                holder.avatarView = convertView.findViewById(R.id.avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }
            // Recorded before the async lookup, so a later rebind overwrites it and the pending
            // callback sees the mismatch.
            holder.uid = member.uid;
            // The everyone entry needs no lookup: it gets fixed text and the default portrait.
            if (member.uid == -1) {
                holder.nameView.setText("所有人");
                ImageLoader.loadResource(SelectAtMemberActivity.this, R.drawable.xm_sdk_default_portrait).into(holder.avatarView);
            } else {
                final ViewHolder viewHolder = holder;
                // Clears the name and resets the avatar first, so a recycled row does not show the
                // previous member while the card loads.
                viewHolder.nameView.setText("");
                ImageLoader.loadResource(SelectAtMemberActivity.this, R.drawable.xm_sdk_default_portrait).into(viewHolder.avatarView);
                // The lookup is keyed by the current session's channel and the member uid; the
                // result may arrive after this method returns.
                VCardController.getInstance().queryVCard(IMUIManager.getInstance().getSessionId().channel, member.uid, (short) 1, new OperationCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void onResult(Object result) {
                        VCard vCard = (VCard) result;
                        if (PatchProxy.isSupport(new Object[]{vCard}, this, patchRedirect, false, "52cde14622f7667935c0ff0a60a40fac", 4611686018427387904L, new Class[]{VCard.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{vCard}, this, patchRedirect, false, "52cde14622f7667935c0ff0a60a40fac", new Class[]{VCard.class}, Void.TYPE);
                        } else if (vCard != null && viewHolder.uid == member.uid) {
                            viewHolder.nameView.setText(vCard.name);
                            ImageLoader.load(vCard.avatarUrl).setStyle(1).setPlaceholder(R.drawable.xm_sdk_default_portrait).setError(R.drawable.xm_sdk_default_portrait).into(viewHolder.avatarView);
                        }
                    }
                });
            }
            return convertView;
        }
    }

    private TitleBar titleBar;
    private ListView memberListView;
    private LayoutInflater inflater;
    private long groupId;
    private long userId;

    public SelectAtMemberActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4856ef51e5ec2ffc5870ab45a8e22036", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4856ef51e5ec2ffc5870ab45a8e22036", new Class[0], Void.TYPE);
            return;
        }
        // Created here so the static accessor does not return null before the members query
        // completes.
        this.members = new ArrayList<>();
    }

    public static long getUserId(SelectAtMemberActivity activity) {
        return activity.userId;
    }

    /**
     * These static accessors give the inner adapter and the anonymous callbacks access to private
     * fields; the list is returned as a raw List, so callers cast its items.
     */
    public static List getMembers(SelectAtMemberActivity activity) {
        return activity.members;
    }

    public static ListView getMemberListView(SelectAtMemberActivity activity) {
        return activity.memberListView;
    }

    public static long getGroupId(SelectAtMemberActivity activity) {
        return activity.groupId;
    }

    public static LayoutInflater getInflater(SelectAtMemberActivity activity) {
        return activity.inflater;
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "f858a92d18b8b02314b7b902936360c3", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "f858a92d18b8b02314b7b902936360c3", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_sdk_activity_select_at_member);
        // Kept for the adapter's row inflation in getView.
        this.inflater = LayoutInflater.from(this);
        this.titleBar = new TitleBar();
        this.titleBar.attach(this);
        this.titleBar.attach(this, (ViewGroup) findViewById(R.id.fragment_toolbar));
        this.titleBar.setTitle((CharSequence) "选择提醒的人");
        // Back in the title bar closes the screen without setting a result.
        this.titleBar.setOnBackClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "468cb72b386c59f62726329ff6060ebc", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "468cb72b386c59f62726329ff6060ebc", new Class[]{View.class}, Void.TYPE);
                } else {
                    SelectAtMemberActivity.this.finish();
                }
            }
        });
        this.titleBar.build();
        this.memberListView = (ListView) findViewById(R.id.person_list);
        this.memberListView.setDivider(null);
        this.memberListView.setOnItemClickListener(this);
        // Missing extras default to 0; a group id of 0 skips the members query below, leaving the
        // list without an adapter.
        this.groupId = getIntent().getLongExtra("gid", 0L);
        this.userId = getIntent().getLongExtra("uid", 0L);
        refreshTheme();
        long gid = this.groupId;
        // The query step has its own PatchProxy redirect check, keyed on the group id.
        if (PatchProxy.isSupport(new Object[]{new Long(gid)}, this, patchRedirect, false, "e7be41218a18506c65d28239c96bf320", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(gid)}, this, patchRedirect, false, "e7be41218a18506c65d28239c96bf320", new Class[]{Long.TYPE}, Void.TYPE);
        } else if (gid != 0) {
            GroupController.getInstance().queryMembers(IMUIManager.getInstance().getSessionId(), false, new OperationCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onResult(Object result) {
                    List list2 = (List) result;
                    if (PatchProxy.isSupport(new Object[]{list2}, this, patchRedirect, false, "ece91400ea53ab12cc9b0eeab4fc51bc", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list2}, this, patchRedirect, false, "ece91400ea53ab12cc9b0eeab4fc51bc", new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    // Built before the loop so that its constructor places the everyone entry
                    // first.
                    MemberAdapter adapter = new MemberAdapter();
                    if (list2 != null) {
                        for (GroupMember member : (List<GroupMember>) list2) {
                            // Skips null entries and the current user, whose uid came from the
                            // intent, so users are not offered themselves.
                            if (member != null && member.uid != SelectAtMemberActivity.getUserId(SelectAtMemberActivity.this)) {
                                SelectAtMemberActivity.getMembers(SelectAtMemberActivity.this).add(member);
                            }
                        }
                    }
                    // The adapter is attached only after the list is filled, so the first layout
                    // sees the full count; a null result still shows the everyone row.
                    SelectAtMemberActivity.getMemberListView(SelectAtMemberActivity.this).setAdapter(adapter);
                }
            });
        }
    }

    @Override
    public final void applyTheme(Theme theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, patchRedirect, false, "14816e6a80cd5fa031bb2f088f711ba2", 4611686018427387904L, new Class[]{Theme.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{theme}, this, patchRedirect, false, "14816e6a80cd5fa031bb2f088f711ba2", new Class[]{Theme.class}, Void.TYPE);
            return;
        }
        // Styles the title bar, page background and member list from one theme; it dereferences
        // titleBar and memberListView, so both must be set before it runs.
        this.titleBar.applyTheme(theme);
        ThemeHelper.applyBackground(theme.pageBackground, this);
        ThemeHelper.applyTitleBar(theme.titleBarBackground, theme.titleBarTextColor, getTitleBarView());
        ThemeHelper.applyListView(theme.listBackground, theme.listItemBackground, this.memberListView);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, Integer.valueOf(position), new Long(id)}, this, patchRedirect, false, "64de0bee7ddf70a46ff1c40bb6c28992", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, Integer.valueOf(position), new Long(id)}, this, patchRedirect, false, "64de0bee7ddf70a46ff1c40bb6c28992", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Position indexes members directly, so position 0 is the everyone entry with uid -1.
        GroupMember member = this.members.get(position);
        // The tapped view is a row built in getView, so its tag is a ViewHolder.
        ViewHolder holder = (ViewHolder) view.getTag();
        Intent result = new Intent();
        List<AtInfo> atInfos = new ArrayList<>(1);
        // The name comes from the row's TextView, not from the member object: either the fixed
        // text for everyone, or whatever the vCard callback has written so far.
        atInfos.add(new AtInfo(member.uid, holder.nameView.getText() + ""));
        // A single-element list under at_info_list; the cast to ArrayList holds because atInfos
        // was created as one.
        result.putParcelableArrayListExtra("at_info_list", (ArrayList) atInfos);
        // The caller receives RESULT_OK with the list; leaving by the back button gives no such
        // result.
        setResult(RESULT_OK, result);
        finish();
    }
}
