package com.sankuai.android.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.ShareUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The share SDK's sheet, opened by the action {@link #ACTION_SHARE}. The intent carries, under
 * {@link #EXTRA_SHARE_DATA}, a Bundle whose SparseArray (same key) holds the content of each
 * channel by its id; {@link #EXTRA_LISTENER_CODE} names the listener registered in {@link #a} that
 * hears the result. The sheet shows one button a channel; a click shares on that channel, and the
 * result goes to the listener and back to the caller (RESULT_OK when done).
 */
public class ShareActivity extends FragmentActivity implements OnShareListener {
    public static final String ACTION_SHARE = "imeituan://www.meituan.com/shareActivity";
    public static final String EXTRA_SHARE_DATA = "extra_share_data";
    public static final String EXTRA_LISTENER_CODE = "listenercode";

    public static final int CHANNEL_WEIXIN_FRIEND = 2;
    public static final int CHANNEL_WEIXIN_CIRCLE = 128;
    public static final int CHANNEL_QQ = 256;
    public static final int CHANNEL_QZONE = 512;
    public static final int CHANNEL_SINA_WEIBO = 1024;

    private static final int REQUEST_WEIBO = 1024;

    /** The listeners waiting for a share's result, by the code that the intent carries. */
    public static final ListenerRegistry a = new ListenerRegistry();

    protected SparseArray<ShareBaseBean> shareData;
    protected LinearLayout panel;
    private String listenerCode;
    private boolean resultSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenerCode = getIntent().getStringExtra(EXTRA_LISTENER_CODE);
        shareData = readShareData(getIntent());
        if (shareData == null || shareData.size() == 0) {
            ShareReporter.report(hashCode(), getString(R.string.share_data_none));
            onShareResult(IShareBase.ShareType.INVALID, ShareStatus.FAILED);
            return;
        }
        initShare();
        showShare();
    }

    private static SparseArray<ShareBaseBean> readShareData(Intent intent) {
        Bundle bundle = intent.getBundleExtra(EXTRA_SHARE_DATA);
        return bundle == null ? null : bundle.<ShareBaseBean>getSparseParcelableArray(EXTRA_SHARE_DATA);
    }

    /** Builds the panel: a button for each channel that has content. */
    public void initShare() {
        panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER);
        refreshShare();
        setContentView(panel);
    }

    public void showShare() {
        panel.setVisibility(View.VISIBLE);
    }

    public void hideShare() {
        panel.setVisibility(View.GONE);
    }

    /** Lays out the channel buttons again from the share data. */
    public void refreshShare() {
        panel.removeAllViews();
        for (int i = 0; i < shareData.size(); i++) {
            final int channel = shareData.keyAt(i);
            final IShareBase.ShareType type = typeOf(channel);
            if (type == IShareBase.ShareType.INVALID) {
                continue;
            }
            Button button = new Button(this);
            button.setText(nameOf(type));
            button.setTag(channel);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(type, shareData.get(channel));
                }
            });
            panel.addView(button);
        }
    }

    private void share(IShareBase.ShareType type, ShareBaseBean bean) {
        hideShare();
        if (type == IShareBase.ShareType.SINA_WEIBO) {
            Intent weibo = new Intent(this, WeiboShareActivity.class)
                    .putExtra(EXTRA_SHARE_DATA, (Parcelable) bean)
                    .putExtra("hashCode", hashCode());
            startActivityForResult(weibo, REQUEST_WEIBO);
            return;
        }
        ShareUtils.share(this, type, bean, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_WEIBO) {
            return;
        }
        // WeiboShareActivity's extra_call_back: 0 success, 1 failure, 2 cancel or back.
        int code = data == null ? 2 : data.getIntExtra("extra_call_back", 2);
        onShareResult(IShareBase.ShareType.SINA_WEIBO,
                code == 0 ? ShareStatus.COMPLETE : code == 1 ? ShareStatus.FAILED : ShareStatus.CANCEL);
    }

    @Override
    public void onShareResult(IShareBase.ShareType shareType, ShareStatus shareStatus) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        OnShareListener listener = a.remove(listenerCode);
        if (listener != null) {
            listener.onShareResult(shareType, shareStatus);
        }
        setResult(shareStatus == ShareStatus.COMPLETE ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finishShare();
    }

    @Override
    public void onBackPressed() {
        cancelShare();
    }

    public void cancelShare() {
        onShareResult(IShareBase.ShareType.INVALID, ShareStatus.CANCEL);
    }

    public void finishShare() {
        finish();
    }

    /** The share type of a channel id (INVALID for an id that names no channel). */
    public static IShareBase.ShareType typeOf(int channel) {
        switch (channel) {
            case CHANNEL_WEIXIN_FRIEND:
                return IShareBase.ShareType.WEIXIN_FRIEDN;
            case CHANNEL_WEIXIN_CIRCLE:
                return IShareBase.ShareType.WEIXIN_CIRCLE;
            case CHANNEL_QQ:
                return IShareBase.ShareType.QQ;
            case CHANNEL_QZONE:
                return IShareBase.ShareType.QZONE;
            case CHANNEL_SINA_WEIBO:
                return IShareBase.ShareType.SINA_WEIBO;
            default:
                return IShareBase.ShareType.INVALID;
        }
    }

    private String nameOf(IShareBase.ShareType type) {
        switch (type) {
            case WEIXIN_FRIEDN:
                return getString(R.string.share_channel_weixin_friend);
            case WEIXIN_CIRCLE:
                return getString(R.string.share_channel_weixin_circle);
            case QQ:
                return getString(R.string.share_channel_qq);
            case QZONE:
                return getString(R.string.share_channel_qzone);
            default:
                return getString(R.string.share_channel_sina_weibo);
        }
    }

    /** Listeners by code; each is handed the result once and then dropped. */
    public static class ListenerRegistry {
        private final Map<String, OnShareListener> listeners = new HashMap<>();

        public synchronized void a(String code, OnShareListener listener) {
            listeners.put(code, listener);
        }

        synchronized OnShareListener remove(String code) {
            return code == null ? null : listeners.remove(code);
        }
    }
}
