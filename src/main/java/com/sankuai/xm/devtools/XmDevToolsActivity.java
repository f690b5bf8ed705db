/*
 * Builds a developer-tools screen: a list whose rows switch the network environment, toggle logcat
 * output, set a swim lane, or run one of the static debugItems actions, above an info panel and a
 * board that follows debug uploads. onCreate binds the views, fills the info panel, registers the
 * activity as a file TransferListener and, when the SDK is initialized, queues debug-data
 * preparation on the thread pool; onDestroy removes that listener. Row behaviour is chosen by list
 * position: rows 0 to 4 are wired inside getView, and each later row runs the Runnable paired with
 * its label. The static bridge methods at the end let the anonymous listeners reach private
 * members, and most methods first offer the call to PatchProxy and return early when it takes it.
 */
package com.sankuai.xm.devtools;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.SwimLaneManager;
import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.base.lifecycle.LifecycleManager;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.SdkInfo;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.data.DataQuery;
import com.sankuai.xm.devtools.debug.DebugProxy;
import com.sankuai.xm.file.FileManager;
import com.sankuai.xm.file.bean.TransferContext;
import com.sankuai.xm.file.transfer.TransferListener;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.MessageCallback;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.log.LogConfig;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.monitor.report.ReportManager;
import com.sankuai.xm.network.setting.EnvManager;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;
import com.sankuai.xm.ui.UIManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implements TransferListener so upload state and progress can be shown on boardView; each
 * transfer callback posts its view work through runOnUiThread before touching any view.
 */
public class XmDevToolsActivity extends Activity implements TransferListener {
    /**
     * Static redirect slot handed to PatchProxy by the activity's own patchable methods; each
     * anonymous class below declares its own separate slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so one list is shared by every instance of the activity and filled once when the
     * class loads. An entry's index is part of the contract, because getView chooses switch,
     * swim-lane or action rows by position and maps positions 0 to 2 onto environments.
     */
    private static final List<Pair<String, ? extends Runnable>> debugItems = new ArrayList<>();

    static {
        // Entries 0 to 4 carry a null Runnable, because their effects are built into getView's
        // switch and button listeners; inserting an entry before index 5 would shift every
        // hard-wired row onto the wrong label.
        debugItems.add(Pair.create("TEST环境", null));
        debugItems.add(Pair.create("STAGE环境", null));
        debugItems.add(Pair.create("RELEASE环境", null));
        // Index 3: getView gives this row a switch bound to LogConfig's logcat flag, not an
        // environment.
        debugItems.add(Pair.create("Logcat输入", null));
        // Index 4: getView replaces this row with an edit box and button, so only the label
        // position matters here.
        debugItems.add(Pair.create("swimLane输入", null));
        // From index 5 on, each row is a plain text row whose click runs the paired Runnable once
        // checkSdkInitialized passes.
        debugItems.add(Pair.create("上传日志", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                // When PatchProxy reports a redirect for this method, the call is dispatched there
                // and the normal body is skipped; the same guard opens most methods in this class.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "e0e98d5f79ab54ebce5bfd7080a3ecc0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "e0e98d5f79ab54ebce5bfd7080a3ecc0");
                    return;
                }
                // Passes an empty list, 0L, Long.MAX_VALUE and Integer.MAX_VALUE, the widest
                // bounds the long and int parameters allow, and hands whatever DataQuery returns
                // straight to DebugProxy.uploadLogs; the board's upload messages come later
                // through the TransferListener callbacks.
                DebugProxy.uploadLogs(DataQuery.query(new ArrayList(), 0L, Long.MAX_VALUE, Integer.MAX_VALUE));
            }
        }));
        debugItems.add(Pair.create("上传数据库", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "f30b4f803f2c7c5a24a81592e8dcf84f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "f30b4f803f2c7c5a24a81592e8dcf84f");
                    return;
                }
                // The toast is shown as soon as exportDatabase returns, so it announces that the
                // upload has started, not that it finished.
                DatabaseExporter.exportDatabase(LifecycleManager.getInstance().getContext());
                ToastUtils.show(LifecycleManager.getInstance().getContext(), "开始数据库上传");
            }
        }));
        debugItems.add(Pair.create("立即上报埋点日志", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "9df58629fa57791585a23dc082fc73c3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "9df58629fa57791585a23dc082fc73c3");
                    return;
                }
                ReportManager instance = ReportManager.getInstance();
                // Forces ReportManager to send its pending report logs now instead of waiting for
                // its own schedule; the toast only confirms the request.
                instance.flush();
                ToastUtils.show(LifecycleManager.getInstance().getContext(), "开始上报埋点日志");
            }
        }));
        debugItems.add(Pair.create("手动断开连接", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "3b1b1428139977d57128f3b248696595", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "3b1b1428139977d57128f3b248696595");
                    return;
                }
                // Drops the IM connection at once; the info panel is not refreshed here, so its
                // connection status stays stale until updateInfo runs again, for example after an
                // environment or swim-lane change.
                IMClient.getInstance().disconnect();
                ToastUtils.show(LifecycleManager.getInstance().getContext(), "连接已断开");
            }
        }));
        debugItems.add(Pair.create("点击复制Acme uid", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "bc7bbb79d2cbdb144884dabfe52013b6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "bc7bbb79d2cbdb144884dabfe52013b6");
                    return;
                }
                // The empty-string prefix turns whatever the getter returns into text before
                // copying, so a null reference would be copied as the word null.
                DebugProxy.copyToClipboard("" + IMClient.getInstance().getUid());
            }
        }));
        debugItems.add(Pair.create("点击复制登录用户名", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "59f07d6b2fe5d2644b844e3c8be30385", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "59f07d6b2fe5d2644b844e3c8be30385");
                    return;
                }
                // Same conversion as the row above, but reads the login user id from LoginManager
                // instead of IMClient.
                DebugProxy.copyToClipboard("" + LoginManager.getInstance().getUid());
            }
        }));
        debugItems.add(Pair.create("点击复制设备ID", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "40debb41d2facf9b68bcec085bd26bc0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "40debb41d2facf9b68bcec085bd26bc0");
                    return;
                }
                // Copies the device id as text through the same empty-string concatenation.
                DebugProxy.copyToClipboard("" + LoginManager.getInstance().getDeviceId());
            }
        }));
        debugItems.add(Pair.create("点击复制PushToken", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "d48c4a38be70ce7f14f53785287ceb4c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "d48c4a38be70ce7f14f53785287ceb4c");
                    return;
                }
                // Copies the push token as text through the same empty-string concatenation.
                DebugProxy.copyToClipboard("" + LoginManager.getInstance().getPushToken());
            }
        }));
        debugItems.add(Pair.create("点击复制当前登录Token", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "4c1934b6850bf6ce681dffb2dbc5956a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "4c1934b6850bf6ce681dffb2dbc5956a");
                    return;
                }
                // The choice hangs on the login uid: with a uid present the login token is copied;
                // with a null uid a labelled cookie string is copied instead, so a session that
                // has a cookie but no uid still yields something to paste.
                DebugProxy.copyToClipboard(LoginManager.getInstance().getUid() != null ? LoginManager.getInstance().getLoginToken() : "Acme Cookie:" + LoginManager.getInstance().getCookie());
            }
        }));
        debugItems.add(Pair.create("点击复制当前支持的Channel白名单", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "7ca6aba76d120fc08d18ad3cc21196c6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "7ca6aba76d120fc08d18ad3cc21196c6");
                    return;
                }
                // The channel set is converted with Set.toString, giving a bracketed list such as
                // [1, 3].
                Set<Short> channels = IMClient.getInstance().getSupportChannels();
                // With a null set only the label text is copied, so the clipboard never receives
                // null.
                DebugProxy.copyToClipboard(channels != null ? channels.toString() : "Channel白名单:");
            }
        }));
        debugItems.add(Pair.create("点击复制最近30条发送的消息", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "ea5e69b3bdf6d15ae84a484ab80d2847", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "ea5e69b3bdf6d15ae84a484ab80d2847");
                    return;
                }
                // The query is asynchronous: the text reaches the clipboard only when the
                // callback's onResult fires, not when this run() returns.
                DebugProxy.getInstance().queryDebugData(DebugProxy.DebugDataType.SEND_MSG, new MessageCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(Object obj) {
                        // The result is cast to String, so any other type from queryDebugData
                        // would throw ClassCastException here.
                        handleMessage((String) obj);
                    }

                    public void handleMessage(String str) {
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect2, false, "7d3a12fe262b0162ecc3f3aa08114354", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect2, false, "7d3a12fe262b0162ecc3f3aa08114354");
                            return;
                        }
                        // A null or empty result copies nothing, leaving whatever was already on
                        // the clipboard.
                        if (!StringUtils.isEmpty(str)) {
                            DebugProxy.copyToClipboard(str);
                        }
                    }
                });
            }
        }));
        debugItems.add(Pair.create("点击复制最近30条接收的消息", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "07ea1f79f0fd8049aa609c7c048e9412", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "07ea1f79f0fd8049aa609c7c048e9412");
                    return;
                }
                // Same pattern as the sent-messages row, but asks for RECV_MSG data.
                DebugProxy.getInstance().queryDebugData(DebugProxy.DebugDataType.RECV_MSG, new MessageCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(Object obj) {
                        handleMessage((String) obj);
                    }

                    public void handleMessage(String str) {
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect2, false, "e327e85e0ccbbeb069f6422e1a65e83e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect2, false, "e327e85e0ccbbeb069f6422e1a65e83e");
                            return;
                        }
                        if (!StringUtils.isEmpty(str)) {
                            DebugProxy.copyToClipboard(str);
                        }
                    }
                });
            }
        }));
        debugItems.add(Pair.create("点击复制最近10条发生变化的会话", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "b3a6d25c5e845bbd9d7e2ce434ea2006", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "b3a6d25c5e845bbd9d7e2ce434ea2006");
                    return;
                }
                // Same pattern again, asking for SESSION_CHANGE data; empty results are skipped
                // the same way.
                DebugProxy.getInstance().queryDebugData(DebugProxy.DebugDataType.SESSION_CHANGE, new MessageCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(Object obj) {
                        handleMessage((String) obj);
                    }

                    public void handleMessage(String str) {
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect2, false, "3431d3c47024f955aea7fca88a759725", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect2, false, "3431d3c47024f955aea7fca88a759725");
                            return;
                        }
                        if (!StringUtils.isEmpty(str)) {
                            DebugProxy.copyToClipboard(str);
                        }
                    }
                });
            }
        }));
        debugItems.add(Pair.create("插入各会话类型本地未读1条", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "55badce0f20d2c39535330fdce47a4f5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "55badce0f20d2c39535330fdce47a4f5");
                    return;
                }
                // The argument 7 is what pairs with this unread label; the read row below passes 9
                // to the same method.
                DebugProxy.getInstance().insertLocalMessages(7);
            }
        }));
        debugItems.add(Pair.create("插入各会话类型本地已读1条", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "c97cfcfe6447c7ee115d23925731358f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "c97cfcfe6447c7ee115d23925731358f");
                    return;
                }
                // Same call as the unread row above, with 9 in place of 7 for the read label.
                DebugProxy.getInstance().insertLocalMessages(9);
            }
        }));
        debugItems.add(Pair.create("MOCK最近活动会话接收在线消息", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "fd6ecf35755f53a207795f1decd7b187", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "fd6ecf35755f53a207795f1decd7b187");
                    return;
                }
                // false goes with the online label; the offline row below passes true.
                DebugProxy.getInstance().mockReceiveMessages(false);
            }
        }));
        debugItems.add(Pair.create("MOCK最近活动会话接收离线消息", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "0b1b9a69d0bc5589cac1358745db004a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "0b1b9a69d0bc5589cac1358745db004a");
                    return;
                }
                // Same call with true, matching the offline label.
                DebugProxy.getInstance().mockReceiveMessages(true);
            }
        }));
    }

    /**
     * Points at the EditText of the most recently built swim-lane row; bindSwimLaneInput
     * overwrites it each time getView builds row 4.
     */
    private EditText swimLaneInput;
    /**
     * Status board for debug uploads; written only from the transfer callbacks, always on the UI
     * thread.
     */
    private TextView boardView;
    /**
     * Hosts the adapter built in initViews; its rows are rebuilt by notifyDataSetChanged after
     * every switch change.
     */
    private ListView listView;
    /**
     * Multi-line status text rebuilt in full by updateInfo.
     */
    private TextView infoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect2, false, "575121c2f6bb9aad68f0b4828c2914a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect2, false, "575121c2f6bb9aad68f0b4828c2914a6");
            return;
        }
        // Must run before setContentView, and setContentView before initViews, because initViews
        // looks up views in that layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_dev_tools);
        // initViews has to come before updateInfo, which writes into infoView; with the order
        // swapped infoView would still be null.
        initViews();
        updateInfo();
        // Registration is paired with removeListener in onDestroy so upload callbacks stop once
        // this screen is gone.
        FileManager.getInstance().getTransferManager().addListener(this);
        // Returns without queuing anything, after a toast, when the SDK is not initialized.
        scheduleDebugTask();
    }

    private void updateInfo() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "7563b28ba6f6031e4cf0666b1d894ae0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "7563b28ba6f6031e4cf0666b1d894ae0");
            return;
        }
        // Rebuilds the whole panel text on each call. The error-code line shows DevToolsManager's
        // login type only while the status is CONNECTED or AUTH_FAILURE; in any other status, such
        // as a disconnected client, the literal text null is printed. The initialization line
        // picks one of two characters from isUninitialized, and the swim-lane line reads
        // SwimLaneManager, so a setSwimLane call followed by this method shows the new value.
        infoView.setText(new StringBuilder().append("当前环境为: ").append(EnvManager.getInstance().getEnvConfig().getName()).append("\nSDK版本号: ").append(SdkInfo.VERSION).append("\n初始化状态: ").append(IMClient.getInstance().isUninitialized() ? "未" : "已").append("初始化").append("\n当前连接状态: ").append(IMClient.getInstance().getConnectStatus()).append("\n支持多设备: ").append(SdkConfig.getInstance().isMultiDevice() ? "是" : "否").append("\n错误码: ").append(IMClient.getInstance().getConnectStatus() == ConnectStatus.CONNECTED || IMClient.getInstance().getConnectStatus() == ConnectStatus.AUTH_FAILURE ? Integer.valueOf(DevToolsManager.getInstance().getLoginType()) : "null").append("\n泳道信息: ").append(SwimLaneManager.getInstance().getChannelInfo()).toString());
    }

    private void initViews() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "62b59c86282ccdf9b95744cea120ccee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "62b59c86282ccdf9b95744cea120ccee");
            return;
        }
        // The back button just finishes the activity; no state is saved or restored here.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect2, false, "0ab8469a99113ac84b74607676a897d8", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect2, false, "0ab8469a99113ac84b74607676a897d8");
                } else {
                    XmDevToolsActivity.this.finish();
                }
            }
        });
        boardView = (TextView) findViewById(R.id.tv_board);
        infoView = (TextView) findViewById(R.id.tv_info);
        listView = (ListView) findViewById(R.id.list_view);
        // The adapter reads debugItems on every call, so the rows always reflect the static list's
        // current order and size.
        listView.setAdapter(new BaseAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object getItem(int i) {
                // Returns the label/Runnable pair itself, so AdapterView users get the same object
                // getView works from.
                return getPair(i);
            }

            @Override
            public long getItemId(int i) {
                // The item id is simply the position, e.g. 7 for the eighth row.
                return (long) i;
            }

            @Override
            public int getCount() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "4a06e52852c8090cc0c9b8678de118e4", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "4a06e52852c8090cc0c9b8678de118e4")).intValue();
                }
                // Row count equals the static list size; the guard comes first so a redirect can
                // supply another count.
                return XmDevToolsActivity.getItems().size();
            }

            public Pair<String, ? extends Runnable> getPair(int i) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect2, false, "d640127497163e84ebc1f295b434b5b5", 4611686018427387904L)) {
                    return (Pair) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect2, false, "d640127497163e84ebc1f295b434b5b5");
                }
                // List.get throws IndexOutOfBoundsException for a position outside 0 to size-1,
                // which the ListView never asks for while getCount matches.
                return (Pair) XmDevToolsActivity.getItems().get(i);
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                EnvType envType;
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), view, viewGroup}, this, changeQuickRedirect2, false, "0d90d523a57bbe049083cdbd14078349", 4611686018427387904L)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), view, viewGroup}, this, changeQuickRedirect2, false, "0d90d523a57bbe049083cdbd14078349");
                }
                // Final so the click and switch listeners created below can capture it.
                final Pair pair = getPair(i);
                String str = (String) pair.first;
                // Inflates against the activity so the rows pick up its theme.
                LayoutInflater from = LayoutInflater.from(XmDevToolsActivity.this);
                // Items 0-3 are switches, item 4 is the swim lane input, the rest are plain actions
                if (i < 0 || i >= 4) {
                    // Reached for positions 4 and above; only 4 is the swim-lane row, every later
                    // position becomes a plain action row.
                    if (i != 4) {
                        // The incoming view is replaced, so each call inflates a fresh row and a
                        // row's listeners never carry over to another position.
                        view = from.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
                        TextView textView = (TextView) view;
                        textView.setText((CharSequence) pair.first);
                        textView.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect2, false, "24dd2ca0cb816e16f0cbb2f678b8b092", 4611686018427387906L)) {
                                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect2, false, "24dd2ca0cb816e16f0cbb2f678b8b092");
                                    return;
                                }
                                // Runs only when the SDK is initialized and the row has an action;
                                // if initialization fails, checkSdkInitialized has already shown a
                                // toast.
                                if (XmDevToolsActivity.checkSdkInitialized(XmDevToolsActivity.this) && pair.second != null) {
                                    ((Runnable) pair.second).run();
                                }
                            }
                        });
                    } else {
                        View inflate = from.inflate(R.layout.xm_sdk_edit_name_swimlane, viewGroup, false);
                        // Stores this row's EditText in swimLaneInput, so the button below reads
                        // through the field and always sees the most recently inflated box.
                        XmDevToolsActivity.bindSwimLaneInput(XmDevToolsActivity.this, (EditText) inflate.findViewById(R.id.xm_sdk_edit));
                        ((Button) inflate.findViewById(R.id.xm_sdk_button)).setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect2, false, "28f866533fa3304c86919fe9b7c61516", 4611686018427387906L)) {
                                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect2, false, "28f866533fa3304c86919fe9b7c61516");
                                    return;
                                }
                                // String.valueOf turns the Editable into a plain String; an empty
                                // box sends an empty string. updateInfo then reprints the panel so
                                // the new lane shows at once.
                                SwimLaneManager.getInstance().setSwimLane(String.valueOf(XmDevToolsActivity.getSwimLaneInput(XmDevToolsActivity.this).getText()));
                                XmDevToolsActivity.updateInfo(XmDevToolsActivity.this);
                            }
                        });
                        view = inflate;
                    }
                } else {
                    // Positions 0 to 3 get a label plus a Switch.
                    view = from.inflate(R.layout.xm_sdk_list_item_name_switcher, viewGroup, false);
                    ((TextView) view.findViewById(R.id.name)).setText(str);
                    Switch switchR = (Switch) view.findViewById(R.id.switcher);
                    // Position 0 maps to ENV_TEST, 1 to ENV_STAGING, 2 to ENV_RELEASE; 3 gets
                    // null, which marks it as the logcat row rather than an environment.
                    switch (i) {
                        case 0:
                            envType = EnvType.ENV_TEST;
                            break;
                        case 1:
                            envType = EnvType.ENV_STAGING;
                            break;
                        case 2:
                            envType = EnvType.ENV_RELEASE;
                            break;
                        default:
                            envType = null;
                            break;
                    }
                    // The logcat switch mirrors the current LogConfig flag each time the row is
                    // built.
                    if (i == 3) {
                        switchR.setChecked(LogConfig.isLogcatEnabled());
                    }
                    // An environment switch is on only for the environment IMClient is configured
                    // with: if the config holds ENV_STAGING, row 1 is on and rows 0 and 2 are off.
                    if (envType != null) {
                        boolean z = false;
                        if (envType == IMClient.getInstance().getConfig().getEnvType()) {
                            z = true;
                        }
                        switchR.setChecked(z);
                    }
                    // Final copy so the listener below can capture the chosen environment.
                    final EnvType envType3 = envType;
                    // The listener is attached only after setChecked, so filling in the initial
                    // state above does not fire it.
                    switchR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(new Object[]{compoundButton, Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect2, false, "220f82f0bd7d3ea5b60ef1eff689793d", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{compoundButton, Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect2, false, "220f82f0bd7d3ea5b60ef1eff689793d");
                                return;
                            }
                            // With the SDK not initialized nothing changes, but the list is still
                            // refreshed below, which snaps the switch back to the real state.
                            if (XmDevToolsActivity.checkSdkInitialized(XmDevToolsActivity.this)) {
                                // Turning an environment switch off does nothing by itself; only
                                // switching one on triggers a change.
                                if (z) {
                                    if (pair.second != null) {
                                        ((Runnable) pair.second).run();
                                    } else if (i <= 2) {
                                        // The sequence disconnects first, resets EnvManager,
                                        // stores the new type in UIManager, tells the registered
                                        // env listeners and reprints the panel, so the panel's
                                        // environment line is read after the reset.
                                        IMClient.getInstance().disconnect();
                                        EnvManager.getInstance().reset();
                                        UIManager.getInstance().setEnvType(envType3);
                                        XmDevToolsActivity.notifyEnvChanged(XmDevToolsActivity.this, envType3);
                                        XmDevToolsActivity.updateInfo(XmDevToolsActivity.this);
                                    }
                                }
                                // The logcat row follows the switch both ways, on and off, as long
                                // as the SDK is initialized.
                                if (i == 3) {
                                    LogConfig.setLogcatEnabled(z);
                                }
                            }
                            // Rebuilds every row from the real state. If the user switches off the
                            // current environment, say RELEASE, nothing changed, so the rebuilt
                            // row 2 comes back on; switching TEST on instead moves the on state to
                            // row 0.
                            notifyDataSetChanged();
                        }
                    });
                }
                return view;
            }
        });
        // Makes a tap anywhere on a row act like tapping its control.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{adapterView, view, Integer.valueOf(i), new Long(j)}, this, changeQuickRedirect2, false, "10a5fb05f9c10e6ed20d492dd8d223a1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{adapterView, view, Integer.valueOf(i), new Long(j)}, this, changeQuickRedirect2, false, "10a5fb05f9c10e6ed20d492dd8d223a1");
                    return;
                }
                // Text rows from simple_list_item_1 have no switcher child, so the lookup returns
                // null for them and the row view itself is clicked, which runs its action
                // listener.
                Switch switchR = (Switch) view.findViewById(R.id.switcher);
                if (switchR != null) {
                    // performClick toggles the Switch, which fires the onCheckedChanged listener
                    // from getView.
                    switchR.performClick();
                } else {
                    view.performClick();
                }
            }
        });
    }

    @Override
    public void onStateChanged(final TransferContext gVar, final int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{gVar, Integer.valueOf(i)}, this, changeQuickRedirect2, false, "0a2fe2a0f1c5163eb8e27343bc0fbcb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gVar, Integer.valueOf(i)}, this, changeQuickRedirect2, false, "0a2fe2a0f1c5163eb8e27343bc0fbcb1");
            return;
        }
        // The view work is posted to the UI thread, because boardView is a view and must not be
        // touched from other threads.
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "5c468f45ddac4ffc347a01cf9c0fbd2c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "5c468f45ddac4ffc347a01cf9c0fbd2c");
                    return;
                }
                // Only transfers with type 9 whose session id is Integer.MAX_VALUE or 2147483646
                // (one below it) are shown; every other transfer is ignored by this screen.
                if (gVar.getType() == 9 && (gVar.getSessionId() == Integer.MAX_VALUE || gVar.getSessionId() == 2147483646)) {
                    // State 3 resets the board: the click handler from an earlier finished upload
                    // is removed, then the preparing-upload text is shown.
                    if (i == 3) {
                        XmDevToolsActivity.getBoardView(XmDevToolsActivity.this).setText("");
                        XmDevToolsActivity.getBoardView(XmDevToolsActivity.this).setOnClickListener(null);
                        XmDevToolsActivity.getBoardView(XmDevToolsActivity.this).setText("文件准备上传");
                    }
                    // State 7 shows the file URL and makes the board copy that same URL when
                    // tapped.
                    if (i == 7) {
                        XmDevToolsActivity.getBoardView(XmDevToolsActivity.this).setText("文件上传完成,点击复制连接: " + gVar.getFileInfo().getUrl());
                        XmDevToolsActivity.getBoardView(XmDevToolsActivity.this).setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect2, false, "74179a43bbfcf98e3e280c69f9962cc5", 4611686018427387906L)) {
                                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect2, false, "74179a43bbfcf98e3e280c69f9962cc5");
                                    return;
                                }
                                DebugProxy.copyToClipboard(gVar.getFileInfo().getUrl());
                            }
                        });
                        // The local file is deleted once its URL has been shown, so retrying needs
                        // a fresh export.
                        FileUtils.deleteFile(gVar.getLocalPath());
                    }
                }
            }
        });
    }

    @Override
    public void onProgress(final TransferContext gVar, final double d, final double d2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{gVar, new Double(d), new Double(d2)}, this, changeQuickRedirect2, false, "b441408420d2f6d9b9e6f77b88697292", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gVar, new Double(d), new Double(d2)}, this, changeQuickRedirect2, false, "b441408420d2f6d9b9e6f77b88697292");
            return;
        }
        // Progress is also posted to the UI thread, since the transfer layer may call from a
        // worker thread.
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "9d4f76d5b520588a6abe61279ca76584", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "9d4f76d5b520588a6abe61279ca76584");
                } else if (gVar.getType() == 9 && (gVar.getSessionId() == Integer.MAX_VALUE || gVar.getSessionId() == 2147483646)) {
                    // Both values are printed as doubles, e.g. 512.0 and 2048.0 give the text
                    // 当前进度512.0/2048.0.
                    XmDevToolsActivity.getBoardView(XmDevToolsActivity.this).setText("当前进度" + d + "/" + d2);
                }
            }
        });
    }

    @Override
    public void onError(TransferContext gVar, int i, String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{gVar, Integer.valueOf(i), str}, this, changeQuickRedirect2, false, "6f0f8126fe0c347b15355fb040bb20b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gVar, Integer.valueOf(i), str}, this, changeQuickRedirect2, false, "6f0f8126fe0c347b15355fb040bb20b6");
            return;
        }
        // Errors are only logged, as code/message such as 404/not found; the board keeps its last
        // text.
        Log.e("XmDevToolsActivity", i + "/" + str);
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "7f210efe381c7e27308576d93945fb77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "7f210efe381c7e27308576d93945fb77");
            return;
        }
        // Paired with the addListener call in onCreate.
        super.onDestroy();
        FileManager.getInstance().getTransferManager().removeListener(this);
    }

    private void notifyEnvChanged(EnvType envType) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{envType}, this, changeQuickRedirect2, false, "b3e11e9b9e88b12de7a5bc95e4a6dd87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{envType}, this, changeQuickRedirect2, false, "b3e11e9b9e88b12de7a5bc95e4a6dd87");
            return;
        }
        // Copies the listeners into a new list first, so a listener that registers or unregisters
        // during onEnvChanged does not change the collection being iterated.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(DevToolsManager.getInstance().getListeners());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((DevToolsManager.EnvChangeListener) it.next()).onEnvChanged(envType);
        }
    }

    private boolean checkSdkInitialized() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "5d87b070bd396de5a0bc8cfb551745ed", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "5d87b070bd396de5a0bc8cfb551745ed")).booleanValue();
        }
        // Returns true at once when the SDK is initialized; otherwise it shows a toast and returns
        // false, so callers need not report the failure themselves.
        if (!IMClient.getInstance().isUninitialized()) {
            return true;
        }
        ToastUtils.show(this, "Acme SDK未初始化!");
        return false;
    }

    private void scheduleDebugTask() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "34ff630d50c2786c0f5854d65b40b392", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "34ff630d50c2786c0f5854d65b40b392");
        } else if (checkSdkInitialized()) {
            // Data preparation runs on the shared thread pool so onCreate does not block the UI
            // thread while it works.
            ThreadPoolScheduler.getInstance().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "502a29748297c8b3a982e599141300d6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "502a29748297c8b3a982e599141300d6");
                    } else {
                        DebugProxy.getInstance().prepareDebugData();
                    }
                }
            });
        }
    }

    /**
     * These static bridges take the activity as a parameter and let the anonymous listener classes
     * read and write its private fields and methods.
     */
    public static EditText bindSwimLaneInput(XmDevToolsActivity xmDevToolsActivity, EditText editText) {
        xmDevToolsActivity.swimLaneInput = editText;
        return editText;
    }

    /**
     * Returns the live static list itself, not a copy, so changes made through it show up in every
     * adapter.
     */
    public static List getItems() {
        return debugItems;
    }

    public static void notifyEnvChanged(XmDevToolsActivity xmDevToolsActivity, EnvType envType) {
        xmDevToolsActivity.notifyEnvChanged(envType);
    }

    public static boolean checkSdkInitialized(XmDevToolsActivity xmDevToolsActivity) {
        return xmDevToolsActivity.checkSdkInitialized();
    }

    public static void updateInfo(XmDevToolsActivity xmDevToolsActivity) {
        xmDevToolsActivity.updateInfo();
    }

    public static EditText getSwimLaneInput(XmDevToolsActivity xmDevToolsActivity) {
        return xmDevToolsActivity.swimLaneInput;
    }

    /**
     * Read by the transfer callbacks each time they run, always from the UI thread.
     */
    public static TextView getBoardView(XmDevToolsActivity xmDevToolsActivity) {
        return xmDevToolsActivity.boardView;
    }
}
