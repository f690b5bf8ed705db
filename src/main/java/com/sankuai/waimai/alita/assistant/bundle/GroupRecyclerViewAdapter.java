/*
 * Shows DownloadInfo entries grouped under tag headers in a RecyclerView, or a single empty row
 * when there is no data, and updates each item's progress text and bar from listener callbacks.
 * setData flattens a map of tag to DownloadInfo lists into one list of header and item entries.
 * That list's order and entry types drive getItemCount, getItemViewType and binding. Binding an
 * item attaches a fresh listener to its DownloadInfo; each callback packs the holder and an event
 * code into a Message for one static Handler, whose handleMessage calls the matching ChildVH
 * method. The holder's boundInfo field links these steps: bindInfo sets it, and each listener
 * posts only while it still points at the listener's own DownloadInfo.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.bundle.download.exception.DownloadException;
import com.sankuai.waimai.alita.bundle.download.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * 下载启动
     */
    private static final int MSG_DOWNLOAD_START = 1000;
    /**
     * 下载进度
     */
    private static final int MSG_PROGRESS = 1001;
    /**
     * 下载成功
     */
    private static final int MSG_DOWNLOAD_SUCCESS = 1002;
    /**
     * 下载失败
     */
    private static final int MSG_DOWNLOAD_FAILED = 1003;
    /**
     * 解压成功
     */
    private static final int MSG_UNZIP_SUCCESS = 1004;
    /**
     * 解压失败
     */
    private static final int MSG_UNZIP_FAILED = 1005;
    /**
     * createItemViewHolder and bindItemViewHolder switch on the literals 0x0A01 to 0x0A03 rather
     * than on these fields, so changing a value here also means changing those case labels.
     */
    private int groupViewType = 0x0A01;
    private int itemViewType = 0x0A02;
    private int emptyViewType = 0x0A03;

    /**
     * Flat list in adapter order, where each header entry is followed by its own items, so an
     * adapter position is an index into this list.
     */
    private ArrayList<ListEntry> entries = new ArrayList<>();

    /**
     * Created with the no-argument constructor during static initialisation, so messages run on
     * the Looper of the thread that loads this class, and all adapter instances share this one
     * handler.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every sender in this file puts a ChildVH in obj, so the cast holds for all six
            // codes; a message with another code would still be cast but then match no case.
            ChildVH childVH = (ChildVH) msg.obj;
            switch (msg.what){
                case MSG_DOWNLOAD_START:

                    childVH.onDownloadStart();


                    break;
                case MSG_PROGRESS:
                    // The progress value travels in arg1, so a callback with 42 sets the text to
                    // "42%" and the bar to 42.
                    int progress = msg.arg1;
                    childVH.onDownloadProgress(progress);
                    break;
                case MSG_DOWNLOAD_SUCCESS:

                    childVH.onDownloadSuccess();
                    break;
                case MSG_DOWNLOAD_FAILED:
                    childVH.onDownloadFailed();
                    break;
                case MSG_UNZIP_SUCCESS:

                    childVH.onUnzipSuccess();
                    break;
                case MSG_UNZIP_FAILED:
                    childVH.onUnzipFailed();
                    break;
            }
        }
    };

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 设置要展示的数据 如果传入的为null 则展示空布局
     * @param map
     */
    public void setData(Map<String, List<DownloadInfo>> map){
        // Clearing first makes each call replace the previous data instead of appending. A null or
        // empty map leaves the list empty, which getItemCount and getItemViewType turn into the
        // single empty row.
        entries.clear();
        if (map != null && !map.isEmpty()) {
            // Example: {"A": [x, y], "B": [z]} gives header A (position 0), x (0, group 0), y (1,
            // group 0), header B (1), z (0, group 1), five rows in all, in the map's own iteration
            // order.
            int pos = 0;
            for (Map.Entry<String, List<DownloadInfo>> entry : map.entrySet()) {
                String key = entry.getKey();
                GroupEntry group = new GroupEntry();
                group.position = pos;
                group.title = key;
                entries.add(group);
                List<DownloadInfo> downloadInfoList = entry.getValue();
                // Each list value must be non-null because size() is called on it; an empty list
                // yields a header with no items below it.
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    DownloadInfo downloadInfo = downloadInfoList.get(i);
                    ItemEntry itemEntry = new ItemEntry();
                    itemEntry.setDownloadInfo(downloadInfo);
                    // This position is the index inside its group, not the adapter position.
                    itemEntry.position = i;
                    itemEntry.groupIndex = pos;
                    itemEntry.groupTitle = group.title;
                    entries.add(itemEntry);
                }
                pos++;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only builds ItemVH subclasses for the three
        // known view types.
        bindItemViewHolder((ItemVH) holder,position);
    }

    public GroupRecyclerViewAdapter() {
        super();
    }

    public ItemVH createItemViewHolder(ViewGroup parent, int viewType) {
        // A view type outside the three cases leaves this null, and null is what the method
        // returns.
        ItemVH vh = null;
        switch (viewType){
            case 0x0A01:
                View groupV = LayoutInflater.from(parent.getContext()).inflate(R.layout.wm_alita_download_group,parent,false);
                vh = new GroupVH(groupV);
                break;
            case 0x0A02:
                View itemV = LayoutInflater.from(parent.getContext()).inflate(R.layout.wm_alita_download_item,parent,false);
                vh = new ChildVH(itemV);
                break;
            case 0x0A03:
                View emptyV = LayoutInflater.from(parent.getContext()).inflate(R.layout.wm_alita_download_empty,parent,false);
                vh = new EmptyVH(emptyV);
                break;
        }
        return vh;
    }

    public void bindItemViewHolder(ItemVH holder, int position) {
        // With no entries, position 0 is still reported, and this early return keeps entries.get
        // from running on an empty list.
        if(getItemViewType(position) == emptyViewType)
            return;
        ListEntry listEntry = entries.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0x0A01:
                // The casts follow from getItemViewType: group type only comes from a GroupEntry
                // and item type only from an ItemEntry.
                GroupEntry gEntry = (GroupEntry) listEntry;
                ((GroupVH) holder).titleText.setText("模板Tag："+gEntry.title);
                break;
            case 0x0A02:
                ItemEntry entry = (ItemEntry) listEntry;
                final ChildVH vh = (ChildVH) holder;
                vh.titleText.setText(entry.downloadInfo.i());
                // bindInfo sets boundInfo to this entry's DownloadInfo before the listener below
                // is attached, so the listener's guard passes from its first callback.
                vh.bindInfo(entry.downloadInfo);
                final DownloadInfo info = entry.downloadInfo;
                // A new listener is attached on every bind. It only posts messages, so it may be
                // called from any thread. Once the holder is bound to another item, it posts nothing.
                entry.downloadInfo.a(new DownloadInfo.a() {
                    @Override
                    public void a() {
                        if (vh.boundInfo != info) return;
                        Message msg = Message.obtain();
                        msg.what = MSG_DOWNLOAD_START;
                        msg.obj = vh;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void a(int progress) {
                        if (vh.boundInfo != info) return;

                        Message msg = Message.obtain();
                        msg.what = MSG_PROGRESS;
                        msg.obj = vh;
                        msg.arg1 = progress;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void b() {
                        if (vh.boundInfo != info) return;
                        Message msg = Message.obtain();
                        msg.what = MSG_DOWNLOAD_SUCCESS;
                        msg.obj = vh;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void a(DownloadException e) {
                        if (vh.boundInfo != info) return;
                        Message msg = Message.obtain();
                        msg.what = MSG_DOWNLOAD_FAILED;
                        // The exception is stored on the holder before the message is posted, so
                        // it is already set when the handler processes the failure code.
                        vh.setException(e);
                        msg.obj = vh;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void c() {
                        if (vh.boundInfo != info) return;
                        Message msg = Message.obtain();
                        msg.what = MSG_UNZIP_SUCCESS;
                        msg.obj = vh;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void b(DownloadException e) {
                        if (vh.boundInfo != info) return;
                        Message msg = Message.obtain();
                        msg.what = MSG_UNZIP_FAILED;
                        vh.setException(e);
                        msg.obj = vh;
                        handler.sendMessage(msg);
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    public int getItemCount() {
        // One row is reported when empty so that the empty layout is shown.
        if(entries.size() == 0)return 1;
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(entries.size() == 0){
            //表示此时没有任何数据项 需要显示一个空布局
            return emptyViewType;
        }else{
            return entries.get(position).getViewType();
        }
    }

    /**
     * position is set by setData: a header gets its group index and an item gets its index within
     * the group.
     */
    private abstract class ListEntry {
        public int position; // 位置
        abstract public int getViewType();
    }

    /**
     * 显示group
     */
    private class GroupEntry extends ListEntry {

        public String title; // title

        @Override
        public int getViewType() {
            return groupViewType;
        }
    }

    /**
     * 普通item业务
     */
    private class ItemEntry extends ListEntry {

        public DownloadInfo downloadInfo;
        /**
         * Same value as the header entry's position for the group the item came from.
         */
        int groupIndex; //Item所属Group的Position
        String groupTitle;

        @Override
        public int getViewType() {
            return itemViewType;
        }

        public void setDownloadInfo(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }
    }

    /**
     * Common holder type, which lets onCreateViewHolder and onBindViewHolder use a single return
     * and cast type for all three rows.
     */
    abstract class ItemVH extends RecyclerView.ViewHolder {

        public ItemVH(View itemView) {
            super(itemView);
        }

        public abstract int getViewType();

    }

    private class GroupVH extends ItemVH {

        public TextView titleText;
        public TextView infoText;

        public GroupVH(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.group_title);
            infoText = (TextView) itemView.findViewById(R.id.group_info);
        }

        @Override
        public int getViewType() {
            return groupViewType;
        }
    }

    private class ChildVH extends ItemVH{

        public TextView titleText;
        public TextView downloadTimeText;
        public TextView downloadCostTimeText;
        public TextView progressText;
        public TextView errorDescText;
        public TextView errorText;
        public ViewGroup errorContainer;
        public ProgressBar progressBar;
        public DownloadException exception;
        /**
         * Written by bindInfo when the holder is bound, read by listener callbacks that may run on
         * other threads, so volatile makes the newest binding visible to them.
         */
        volatile DownloadInfo boundInfo;


        public ChildVH(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.bundle_title);
            this.downloadTimeText = (TextView) itemView.findViewById(R.id.bundle_download_time);
            this.downloadCostTimeText = (TextView) itemView.findViewById(R.id.bundle_download_cost_time);
            this.progressText = (TextView) itemView.findViewById(R.id.bundle_tv_download_progress);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.bundle_pb_download_progress);
            this.errorContainer = (ViewGroup) itemView.findViewById(R.id.error_container);
            this.errorText = (TextView) itemView.findViewById(R.id.tv_error);
            this.errorDescText = (TextView) itemView.findViewById(R.id.tv_error_desc);
        }


        /**
         * Called from handleMessage, so these updates run on the handler's Looper thread, not on
         * the thread that made the callback.
         */
        public void onDownloadStart() {
            progressText.setText("开始下载");
            progressBar.setProgress(0);
        }

        public void onDownloadProgress(int progress) {
            // The bar takes the same number as the text, so 0 to 100 fills it from empty to full.
            progressText.setText(progress + "%");
            progressBar.setProgress(progress);
        }

        public void onDownloadSuccess() {
            progressText.setText("下载成功");
            progressBar.setProgress(100);
        }

        /**
         * Only the text changes, so the bar keeps the last progress it showed.
         */
        public void onDownloadFailed() {
            progressText.setText("下载失败");
        }

        public void onUnzipSuccess() {
            progressText.setText("解压成功");
            progressBar.setProgress(100);
        }

        public void onUnzipFailed() {
            progressText.setText("解压失败");
            progressBar.setProgress(100);
        }

        /**
         * Sets the bar and text from the status at bind time. A status with no case here, such as
         * 1001, leaves the bar and text as the holder showed them before.
         */
        public void bindInfo(DownloadInfo info){
            // Set before the views change so that listeners from an earlier bind of this holder
            // stop posting from here on.
            boundInfo = info;
            // Cleared on every bind so a reused holder does not keep the previous item's time
            // text; only code 1005 sets it again.
            downloadTimeText.setText("");
            // The codes 1002, 1004, 1005 and 1006 all take the bar from c(); 1002 also shows c()
            // as text, so 37 gives a bar at 37 and "37%".
            switch (info.j()) {
                case 1000:
                    progressBar.setProgress(0);
                    progressText.setText("等待中");
                    break;
                case 1002:
                    // 下载中
                    progressBar.setProgress(info.c());
                    progressText.setText(info.c() + "%");
                    break;
                case 1003:
                    // 下载成功
                    progressBar.setProgress(100);
                    progressText.setText("下载成功");
                    break;
                case 1004:
                    // 下载失败
                    progressBar.setProgress(info.c());
                    progressText.setText("下载失败");
                    break;
                case 1005:
                    progressBar.setProgress(info.c());
                    progressText.setText("解压成功");
                    downloadTimeText.setText(info.m());
                    break;
                case 1006:
                    progressBar.setProgress(info.c());
                    progressText.setText("解压失败");
                    break;
                default:
                    break;
            }
        }

        /**
         * Called from listener callbacks, possibly off the handler's thread, just before the
         * failure message is posted.
         */
        public void setException(DownloadException exception) {
            this.exception = exception;
        }

        @Override
        public int getViewType() {
            return itemViewType;
        }

    }

    /**
     * Inflated only for the empty view type; bindItemViewHolder returns before touching it, so its
     * layout is shown as inflated.
     */
    private class EmptyVH extends ItemVH {

        public EmptyVH(View itemView) {
            super(itemView);
        }

        @Override
        public int getViewType() {
            return emptyViewType;
        }
    }


}
