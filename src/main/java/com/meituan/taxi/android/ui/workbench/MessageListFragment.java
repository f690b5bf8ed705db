/*
 * Shows the workbench message list in a RecyclerView. When the view is created, it fetches all
 * messages from IDriverService on an IO thread, drops null, invalid and locally deleted ones,
 * sorts the rest and hands them to the adapter on the main thread. Tapping a row's close button
 * removes it and stores a MessageDelEntry, so later loads keep hiding it; a cleanup started in
 * onCreate purges entries older than three days. WorkMessage events posted on AppEventBus between
 * onCreate and onDestroy are inserted at the top of the list. Almost every method first asks
 * PatchProxy whether a replacement is registered and, if so, dispatches to it instead of running
 * its own body.
 */
package com.meituan.taxi.android.ui.workbench;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.dao.DaoManager;
import com.meituan.taxi.android.dao.MessageDelEntry;
import com.meituan.taxi.android.dao.MessageDelEntryDao;
import com.meituan.taxi.android.util.AppEventBus;
import com.meituan.taxi.android.model.workbench.WorkMessage;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.taxi.android.network.api.IDriverService;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.meituan.taxi.android.ui.jump.RedirectActivity;
import com.meituan.taxi.android.ui.webview.WebViewActivity;
import com.meituan.taxi.android.ui.widget.VerticalSpaceItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageListFragment extends BaseFragment {

    /**
     * Hook read by PatchProxy.isSupport in the outer class's methods. When isSupport reports a
     * replacement, accessDispatch runs it, its result is returned, and the body that follows is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in onCreateView and null before that, which is why onMessage checks it.
     */
    private RecyclerView recyclerView;
    /**
     * Created in onCreateView together with recyclerView. The load callback and onMessage both
     * write to this instance's list.
     */
    private MessageAdapter adapter;

    public MessageListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d42d94b57b5e1e8ab376500c69e22150", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d42d94b57b5e1e8ab376500c69e22150", new Class[0], Void.TYPE);
        }
    }

    /**
     * Error fallback for getAllMessage: onErrorReturn turns a failed request into this null, and
     * nonNullList then maps it to an empty list. A network failure therefore shows an empty list
     * and never reaches onLoadError.
     */
    public static List errorToList(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeQuickRedirect, true, "eb86649883c42cc64cdd74ca67651ba2", 4611686018427387904L, new Class[]{Throwable.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{th}, null, changeQuickRedirect, true, "eb86649883c42cc64cdd74ca67651ba2", new Class[]{Throwable.class}, List.class);
        }
        return null;
    }

    /**
     * Returns the list unchanged, or an immutable empty list for null. filterVisibleMessages
     * copies into a new ArrayList, so this immutable list never becomes the adapter's list.
     */
    public static List nonNullList(List list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "320092e65b908a007df297e2fe83caeb", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "320092e65b908a007df297e2fe83caeb", new Class[]{List.class}, List.class);
        }
        if (list == null) {
            return Collections.emptyList();
        }
        return list;
    }

    // Load errors are ignored.
    public static void onLoadError(MessageListFragment messageListFragment, Throwable th) {
    }

    /**
     * Builds the list the adapter shows. A message is kept only if it is non-null, not
     * isInvalid(), and has no MessageDelEntry with the same id. Each candidate costs one database
     * query on the calling thread, which in onCreateView's chain is the IO scheduler. The result
     * is a fresh ArrayList, so later add(0, ...) and remove(position) calls on it work. Empty
     * input gives an empty list.
     */
    public static List filterVisibleMessages(List list) {
        if (!PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "fb96c8758dea9e34ecdf092b97fe7e47", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            ArrayList arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                WorkMessage workMessage = (WorkMessage) it.next();
                // The null test runs first so isInvalid() is never called on null.
                if (!(workMessage == null || workMessage.isInvalid())) {
                    Object[] objArr = {workMessage};
                    // The deletion test below reads MessageTasks's hook. Without a replacement, it
                    // checks whether the query for this id returns any rows, and the outer
                    // negation adds the message only when the query returns none.
                    ChangeQuickRedirect changeQuickRedirect2 = MessageTasks.changeQuickRedirect;
                    // keep only messages the user has not deleted
                    if (!(PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "887842e96dcf2d0c955f15fd170c2b55", 4611686018427387904L, new Class[]{WorkMessage.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "887842e96dcf2d0c955f15fd170c2b55", new Class[]{WorkMessage.class}, Boolean.TYPE)).booleanValue() : !DaoManager.getInstance().getSession().messageDelEntryDao.queryBuilder().where(MessageDelEntryDao.Properties.Id.eq(workMessage.id)).list().isEmpty())) {
                        arrayList.add(workMessage);
                    }
                }
            }
            // Sorts by WorkMessage's own compareTo. Nulls were already dropped, so none reach the
            // comparison.
            Collections.sort(arrayList);
            return arrayList;
        }
        return (List) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "fb96c8758dea9e34ecdf092b97fe7e47", new Class[]{List.class}, List.class);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "fd88a1625e980052cb40aac1e4945432", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "fd88a1625e980052cb40aac1e4945432", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Registering here pairs with unregister in onDestroy. Bus events can therefore arrive
        // before onCreateView has built the views.
        super.onCreate(bundle);
        AppEventBus.getInstance().register(this);
        // Each time the fragment is created, this starts ExpiredEntryCleanup on the IO scheduler
        // unless MessageTasks's hook replaces it. Nothing in this class waits for or reads its
        // completion.
        if (PatchProxy.isSupport(new Object[0], null, MessageTasks.changeQuickRedirect, true, "b0a2f9eeacad0a86608b8de26433dbd0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, MessageTasks.changeQuickRedirect, true, "b0a2f9eeacad0a86608b8de26433dbd0", new Class[0], Void.TYPE);
        } else {
            Observable observable = Observable.create(new MessageTasks.ExpiredEntryCleanup()).subscribeOn(Schedulers.io());
            observable.subscribe(ApiCallback.empty());
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "867fc2541daea11bdfac9356777dcb90", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "867fc2541daea11bdfac9356777dcb90", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The layout's root is the RecyclerView itself, so the inflated view is cast directly and
        // returned as the fragment's view. attachToRoot is false because the fragment's container
        // adds it.
        this.recyclerView = (RecyclerView) layoutInflater.inflate(R.layout.fragment_message_list, viewGroup, false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row spacing comes from a dimension resource, truncated to whole pixels by the int cast.
        this.recyclerView.addItemDecoration(new VerticalSpaceItemDecoration((int) getResources().getDimension(R.dimen.message_list_vertical_space)));
        // The adapter keeps the activity to inflate rows and to start WebViewActivity from
        // openMessage.
        this.adapter = new MessageAdapter(getActivity());
        this.recyclerView.setAdapter(this.adapter);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e85f6d779010c60c2f09d2c976d73283", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e85f6d779010c60c2f09d2c976d73283", new Class[0], Void.TYPE);
        } else {
            // Load pipeline: fetch, error to null, null to empty list, then filter and sort.
            // subscribeOn puts the request and both map steps, including the per-message database
            // lookups, on IO. observeOn delivers on the main thread so the adapter can be touched.
            // Example: 5 messages arrive, one isInvalid() and one already deleted locally, so the
            // adapter receives 3.
            Observable observable = NetworkServiceProvider.getInstance().getService(IDriverService.class).getAllMessage().onErrorReturn(th -> errorToList(th)).map(list -> nonNullList((List) list)).map(list -> filterVisibleMessages((List) list)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            MessageAdapter messageAdapter = this.adapter;
            // The loaded list replaces the adapter's list outright, including any messages
            // onMessage inserted before it arrived. notifyDataSetChanged then redraws every row.
            observable.subscribe(messages -> {
                messageAdapter.messages = (List<WorkMessage>) messages;
                messageAdapter.notifyDataSetChanged();
            }, th -> onLoadError(this, (Throwable) th));
        }
        return this.recyclerView;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4370f14d0427dc277da0e809557dd87d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4370f14d0427dc277da0e809557dd87d", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // After this, the bus stops delivering WorkMessage events to this destroyed fragment.
        AppEventBus.getInstance().unregister(this);
    }

    /**
     * Otto calls this for each WorkMessage posted while the fragment is registered. It is ignored
     * until onCreateView has set both adapter and recyclerView. No invalid, deletion or duplicate
     * check is made here, so a message posted twice appears twice.
     */
    @Subscribe
    public void onMessage(WorkMessage workMessage) {
        if (PatchProxy.isSupport(new Object[]{workMessage}, this, changeQuickRedirect, false, "9745f9eec5770fb37f4af3ae7c856f3a", 4611686018427387904L, new Class[]{WorkMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{workMessage}, this, changeQuickRedirect, false, "9745f9eec5770fb37f4af3ae7c856f3a", new Class[]{WorkMessage.class}, Void.TYPE);
        } else if (this.adapter != null && recyclerView != null) {
            MessageAdapter messageAdapter = this.adapter;
            Object[] objArr = {workMessage};
            ChangeQuickRedirect changeQuickRedirect2 = MessageAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, messageAdapter, changeQuickRedirect2, false, "be7fdd11bc02c0472147cba0181324cf", 4611686018427387904L, new Class[]{WorkMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(objArr, messageAdapter, changeQuickRedirect2, false, "be7fdd11bc02c0472147cba0181324cf", new Class[]{WorkMessage.class}, Void.TYPE);
            } else {
                // Index 0 plus notifyItemInserted(0) animates just the new row. The list here is
                // either the initial LinkedList or filterVisibleMessages' ArrayList, both mutable.
                messageAdapter.messages.add(0, workMessage);
                messageAdapter.notifyItemInserted(0);
            }
            // Scrolls to the top so the inserted row is visible.
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Holds the database helpers for deletion entries. Its changeQuickRedirect is also read by the
     * fragment and the view controller for the deletion check, the insert and the cleanup.
     */
    static final class MessageTasks {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Removes deletion records older than three days.
        public static final class ExpiredEntryCleanup implements Observable.OnSubscribe {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Runs on whichever thread subscribes, which is the IO scheduler in onCreate. The
             * cutoff is in epoch seconds: at now = 1,000,000 s, subtracting 3 days (259,200 s)
             * gives 740,800, and every entry whose Time is below that is deleted. Time must
             * therefore be stored in seconds. An entry exactly at the cutoff survives because lt
             * is strict.
             */
            @Override
            public final void call(Object o) {
                Subscriber subscriber = (Subscriber) o;
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "114a5470e02230f392bb48f4583f2373", 4611686018427387904L, new Class[]{Subscriber.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "114a5470e02230f392bb48f4583f2373", new Class[]{Subscriber.class}, Void.TYPE);
                    return;
                }
                MessageDelEntryDao messageDelEntryDao = DaoManager.getInstance().getSession().messageDelEntryDao;
                // forCurrentThread gives a delete query bound to this worker thread. Deleting
                // without detaching leaves any cached entity objects in place.
                messageDelEntryDao.queryBuilder().where(MessageDelEntryDao.Properties.Time.lt(Long.valueOf((System.currentTimeMillis() / 1000) - TimeUnit.DAYS.toSeconds(3)))).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
                // Completes without emitting items; nothing is passed downstream.
                subscriber.onCompleted();
            }
        }
    }

    /**
     * ViewHolder for one row. It keeps the adapter to reach its list and activity, and keeps the
     * message bound last so the click handlers act on the current row content.
     */
    static class MessageViewController extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private MessageAdapter adapter;
        private ImageButton closeButton;
        private TextView content;
        private ImageView icon;
        private WorkMessage message;
        private TextView time;
        private TextView title;

        /**
         * Looks up the row's child views once per holder. The ids come from
         * listitem_message_workbench, inflated in onCreateViewHolder.
         */
        public MessageViewController(View view, MessageAdapter messageAdapter) {
            super(view);
            if (PatchProxy.isSupport(new Object[]{view, messageAdapter}, this, changeQuickRedirect, false, "68a0cc769558b56b3d4916d1d56a6cb0", 4611686018427387904L, new Class[]{View.class, MessageAdapter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, messageAdapter}, this, changeQuickRedirect, false, "68a0cc769558b56b3d4916d1d56a6cb0", new Class[]{View.class, MessageAdapter.class}, Void.TYPE);
                return;
            }
            this.adapter = messageAdapter;
            this.icon = (ImageView) view.findViewById(R.id.iv_icon);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.content = (TextView) view.findViewById(R.id.tv_message);
            this.time = (TextView) view.findViewById(R.id.tv_time);
            this.closeButton = (ImageButton) view.findViewById(R.id.btn_close);
        }

        /**
         * Called from onBindViewHolder whenever a holder is reused. Each text falls back to ""
         * when empty so a recycled holder never shows its previous message's text. Both click
         * listeners are replaced on every bind.
         */
        public static void bind(MessageViewController messageViewController, WorkMessage workMessage) {
            if (PatchProxy.isSupport(new Object[]{workMessage}, messageViewController, changeQuickRedirect, false, "d0e556b1085467d82b355acf9fb1d260", 4611686018427387904L, new Class[]{WorkMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{workMessage}, messageViewController, changeQuickRedirect, false, "d0e556b1085467d82b355acf9fb1d260", new Class[]{WorkMessage.class}, Void.TYPE);
                return;
            }
            messageViewController.message = workMessage;
            if (!TextUtils.isEmpty(messageViewController.message.title)) {
                messageViewController.title.setText(messageViewController.message.title);
            } else {
                messageViewController.title.setText("");
            }
            if (!TextUtils.isEmpty(messageViewController.message.getTimeFormatStr())) {
                messageViewController.time.setText(messageViewController.message.getTimeFormatStr());
            } else {
                messageViewController.time.setText("");
            }
            if (!TextUtils.isEmpty(messageViewController.message.content)) {
                // Content is treated as HTML, so tags in it are rendered as formatting rather than
                // shown literally.
                messageViewController.content.setText(Html.fromHtml(messageViewController.message.content));
            } else {
                messageViewController.content.setText("");
            }
            // Type 4 gets the prompt icon; every other type value gets the reward icon.
            messageViewController.icon.setImageResource(messageViewController.message.type == 4 ? R.drawable.ic_message_prompt_icon : R.drawable.ic_message_reward_icon);
            messageViewController.closeButton.setOnClickListener(view -> removeItem(messageViewController, view));
            messageViewController.itemView.setOnClickListener(view -> openMessage(messageViewController, view));
        }

        /**
         * Does nothing if the message reports cannotJump() or the activity is finishing. An http
         * or https url opens directly in WebViewActivity. Any other url is parsed, and its path is
         * looked up as a RedirectType. Only the Web type opens, loading the value of its inner_url
         * query parameter; other types are ignored here.
         */
        public static void openMessage(MessageViewController messageViewController, View view) {
            if (PatchProxy.isSupport(new Object[]{view}, messageViewController, changeQuickRedirect, false, "aaff72dbf72044666f193a5b5e744dc6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, messageViewController, changeQuickRedirect, false, "aaff72dbf72044666f193a5b5e744dc6", new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (!messageViewController.message.cannotJump() && !messageViewController.adapter.activity.isFinishing()) {
                if (URLUtil.isHttpUrl(messageViewController.message.url) || URLUtil.isHttpsUrl(messageViewController.message.url)) {
                    WebViewActivity.startWebView(messageViewController.adapter.activity, messageViewController.message.url);
                } else if (RedirectActivity.RedirectType.getByName(Uri.parse(messageViewController.message.url).getPath()) == RedirectActivity.RedirectType.Web) {
                    Uri parse = Uri.parse(messageViewController.message.url);
                    WebViewActivity.startWebView(messageViewController.adapter.activity, parse.getQueryParameter("inner_url"));
                }
            }
        }

        /**
         * The range check drops a click whose position is -1 or beyond the list end. Such a click
         * then changes neither the list nor the database.
         */
        public static void removeItem(MessageViewController messageViewController, View view) {
            if (PatchProxy.isSupport(new Object[]{view}, messageViewController, changeQuickRedirect, false, "4a8b5a135d71e9094d00300f0549449f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, messageViewController, changeQuickRedirect, false, "4a8b5a135d71e9094d00300f0549449f", new Class[]{View.class}, Void.TYPE);
                return;
            }
            MessageAdapter messageAdapter = messageViewController.adapter;
            int position = messageViewController.getPosition();
            Object[] objArr = {new Integer(position)};
            ChangeQuickRedirect changeQuickRedirect2 = MessageAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, messageAdapter, changeQuickRedirect2, false, "683f31fa34deb3c06ffeafc87622379f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(objArr, messageAdapter, changeQuickRedirect2, false, "683f31fa34deb3c06ffeafc87622379f", new Class[]{Integer.TYPE}, Void.TYPE);
            } else if (position >= 0 && position < messageAdapter.messages.size()) {
                // The message leaves the list before the database write starts, so the row
                // disappears at once while the insert runs on IO.
                MessageDelEntry messageDelEntry = messageAdapter.messages.remove(position).toMessageDelEntry();
                Object[] objArr2 = {messageDelEntry};
                ChangeQuickRedirect changeQuickRedirect3 = MessageTasks.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect3, true, "290b7a7dfcbc79ef3ad0240f44fada55", 4611686018427387904L, new Class[]{MessageDelEntry.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect3, true, "290b7a7dfcbc79ef3ad0240f44fada55", new Class[]{MessageDelEntry.class}, Void.TYPE);
                } else {
                    // remember the deletion so the message stays hidden
                    Observable observable = Observable.create(subscriber -> {
                        // insertOrReplace overwrites an existing row with the same key instead of
                        // failing, so deleting the same message twice is harmless.
                        DaoManager.getInstance().getSession().messageDelEntryDao.insertOrReplace(messageDelEntry);
                        subscriber.onCompleted();
                    }).subscribeOn(Schedulers.io());
                    observable.subscribe(ApiCallback.empty());
                }
                // Runs after the list removal whichever branch of the hook check was taken,
                // keeping the adapter's count equal to the list size.
                messageAdapter.notifyItemRemoved(position);
            }
        }
    }

    /**
     * Adapter over the shared message list. Its fields are package-visible so the fragment and
     * MessageViewController read and change them directly.
     */
    static class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Used for the row inflater and as the context for launching WebViewActivity.
         */
        Activity activity;
        /**
         * Starts as an empty LinkedList and is replaced by the loaded list. Every change must be
         * followed by the matching notify call on the main thread.
         */
        List<WorkMessage> messages;

        public MessageAdapter(Activity activity2) {
            if (PatchProxy.isSupport(new Object[]{activity2}, this, changeQuickRedirect, false, "a4e9bb7c62e6f43676e49eae9ff4441b", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{activity2}, this, changeQuickRedirect, false, "a4e9bb7c62e6f43676e49eae9ff4441b", new Class[]{Activity.class}, Void.TYPE);
                return;
            }
            this.messages = new LinkedList<>();
            this.activity = activity2;
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28a6534cc6daf502572a493569bbc9a9", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28a6534cc6daf502572a493569bbc9a9", new Class[0], Integer.TYPE)).intValue();
            }
            return this.messages.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, "4175a61528040f21eb5967b4b38ea387", 4611686018427387904L, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, "4175a61528040f21eb5967b4b38ea387", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // The cast holds because onCreateViewHolder only ever creates MessageViewController.
            // The view type is not used.
            MessageViewController.bind((MessageViewController) viewHolder, this.messages.get(i));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "37e2dbf4e28a4bd2c76b3fe555c44803", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "37e2dbf4e28a4bd2c76b3fe555c44803", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            }
            // Uses the activity's inflater with attachToRoot false, as RecyclerView adds the item
            // view itself. Each holder receives this adapter.
            return new MessageViewController(this.activity.getLayoutInflater().inflate(R.layout.listitem_message_workbench, viewGroup, false), this);
        }
    }
}
