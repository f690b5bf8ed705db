/*
 * Shows a file received in chat. Plain-text files and long texts are rendered in place; any other
 * file gets a button that downloads it through IMClient and then hands it to another app. onCreate
 * copies the name, path, size, URL and long-text flag from the intent and registers the activity
 * with ListenerManager as a DownloadListener. onResume checks whether a local copy exists and what
 * its MIME type is, shows either the download layout or the text layout, and wires the button to
 * start, cancel or open. Download progress, success and failure come back through onProgress,
 * onSuccess and onFailure, which update the button label or render the content. Most methods begin
 * with a PatchProxy check that, when it reports support, forwards the call through accessDispatch
 * in place of the body.
 */
package com.sankuai.xm.imui.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.IntentUtils;
import com.sankuai.xm.base.util.ToastUtil;
import com.sankuai.xm.file.util.FileOpenUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.processors.LinkProcessor;
import com.sankuai.xm.imui.common.util.CharsetDetector;
import com.sankuai.xm.imui.common.util.LogUtils;
import com.sankuai.xm.imui.common.view.LinkTextView;
import com.sankuai.xm.imui.common.view.titlebar.TitleBar;
import com.sankuai.xm.imui.listener.DownloadListener;
import com.sankuai.xm.imui.listener.ListenerManager;
import com.sankuai.xm.imui.theme.Theme;
import com.sankuai.xm.imui.theme.ThemeHelper;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.io.File;
import java.io.IOException;

/**
 * 文件或者文本下载Activity， 如果文件大于30K，则使用WebView进行文件内容的显示； 否则使用TextView进行文件内容的显示
 */
public class FileDownloadActivity extends BaseActivity implements DownloadListener {
    /**
     * Read by the PatchProxy checks in this class's own methods; the anonymous listeners and the
     * inner client each declare their own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Byte threshold between the two renderers, 30 × 1024. A 40,000-byte file exceeds it and is
     * loaded into the WebView; a 20,000-byte file is read whole into the TextView.
     */
    private static final long LARGE_FILE_SIZE_LIMIT = 30720;

    /**
     * downloadLayout (file name plus button) and textLayout are shown alternately; onResume and
     * onSuccess make one visible and hide the other.
     */
    private RelativeLayout downloadLayout;
    private RelativeLayout textLayout;
    private LinkProcessor linkProcessor;
    private LinkTextView textView;
    private WebView webView;
    private ProgressBar progressBar;
    private TextView fileNameView;
    private Button openButton;
    private TitleBar titleBar;
    /**
     * Set when a download request is made and cleared when it fails or is cancelled. While set,
     * each tap on the button flips downloading, so taps alternate between cancelling and restarting.
     */
    private boolean downloadRequested;
    /**
     * True while a requested download is taken to be running. The button click reads it to choose
     * between cancelDownload and addDownload, and onFailure resets it.
     */
    private boolean downloading;
    private String fileName;
    private String filePath;
    /**
     * Taken from the "size" extra and 0 when absent. It only builds the size labels on the button
     * and is never compared with the real file length.
     */
    private long fileSize;
    /**
     * Also serves as the download key: it is passed to addDownload and cancelDownload and
     * compared, ignoring case, with the uuid given to onProgress.
     */
    private String downloadUrl;
    private String token;
    /**
     * Taken from the "isLongText" extra. When true, the content is rendered as text whatever MIME
     * type the file name gives, and the title reads "文本查看器" (text viewer).
     */
    private boolean longText;

    public FileDownloadActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "82715909710fadc6121f3641b4c58b33", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "82715909710fadc6121f3641b4c58b33", new Class[0], Void.TYPE);
        }
    }

    /**
     * Dereferences titleBar, so onCreate must have created the title bar first. Besides the window
     * style and root, it paints the content background on the content area, the text layout and
     * the WebView, so both renderers follow the theme.
     */
    @Override
    public final void onThemeChanged(final Theme theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, patchRedirect, false, "d46f471846e3e202366bec7b59f32a87", 4611686018427387904L, new Class[]{Theme.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{theme}, this, patchRedirect, false, "d46f471846e3e202366bec7b59f32a87", new Class[]{Theme.class}, Void.TYPE);
            return;
        }
        titleBar.applyTheme(theme);
        ThemeHelper.applyToActivity(theme.windowStyle, this);
        ThemeHelper.applyBackground(theme.rootBackgroundColor, theme.rootBackgroundDrawable, getContentRoot());
        ThemeHelper.applyBackground(theme.contentBackgroundColor, theme.contentBackgroundDrawable, findViewById(R.id.file_download_content_area));
        ThemeHelper.applyBackground(theme.contentBackgroundColor, theme.contentBackgroundDrawable, findViewById(R.id.rl_file_download_show_text));
        ThemeHelper.applyBackground(theme.contentBackgroundColor, theme.contentBackgroundDrawable, findViewById(R.id.uisdk_file_download_show_text_with_webview));
    }

    /**
     * Builds the title bar in the toolbar container, looks up the views, registers the listener
     * and copies the intent extras into fields. No content is loaded here; onResume does that, so
     * loading repeats on every return to the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "d55539f121203b5f120c1aafd39b3752", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "d55539f121203b5f120c1aafd39b3752", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_sdk_file_download_activity);
        View view = findViewById(R.id.fragment_toolbar);
        titleBar = new TitleBar();
        titleBar.init(this);
        titleBar.attach(this, (ViewGroup) view);
        titleBar.setTitle("文件下载");
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "c2ac94b0c6897b1c9f61f9e620526936", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "c2ac94b0c6897b1c9f61f9e620526936", new Class[]{View.class}, Void.TYPE);
                } else {
                    FileDownloadActivity.this.finish();
                }
            }
        });
        titleBar.show();
        linkProcessor = new LinkProcessor();
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_file_download);
        textLayout = (RelativeLayout) findViewById(R.id.rl_file_download_show_text);
        textView = (LinkTextView) findViewById(R.id.uisdk_file_download_show_text_with_textview);
        webView = (WebView) findViewById(R.id.uisdk_file_download_show_text_with_webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_download_file_top);
        fileNameView = (TextView) findViewById(R.id.tv_file_download_name);
        openButton = (Button) findViewById(R.id.btn_file_download_open);
        // onDestroy unregisters with this same key, so the two strings must stay identical.
        ListenerManager.getInstance().register("FileDownloadActivity", this);
        Intent intent = getIntent();
        fileName = intent.getStringExtra("name");
        filePath = intent.getStringExtra("filePath");
        fileSize = intent.getLongExtra("size", 0);
        downloadUrl = intent.getStringExtra("url");
        token = intent.getStringExtra("token");
        longText = intent.getBooleanExtra("isLongText", false);
        fileNameView.setText(fileName);
        initTheme();
    }

    /**
     * Renders the file at filePath into the text layout and sets the title. A null path only hides
     * the progress bar; a missing path or a directory returns with the views unchanged. Text up to
     * the limit is read synchronously on the calling thread and passed through LinkProcessor so
     * links become tappable. Larger files are handed to the WebView, and ProgressWebChromeClient
     * clears the bar when loading finishes.
     */
    private void renderFileContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "97c0c784fbb1ec99f92ac580f5dc624e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "97c0c784fbb1ec99f92ac580f5dc624e", new Class[0], Void.TYPE);
            return;
        }
        if (filePath == null) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        boolean loadError = false;
        File file = new File(filePath);
        if (!file.exists() || file.isDirectory()) {
            return;
        }
        if (!longText) {
            titleBar.setTitle(fileName);
        } else {
            titleBar.setTitle("文本查看器");
        }
        // Uses the length on disk, not the fileSize extra. A file of exactly 30720 bytes still
        // takes the TextView branch.
        if (file.length() > LARGE_FILE_SIZE_LIMIT) {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ada1448e88ca444bdc8436e75c58ccc9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ada1448e88ca444bdc8436e75c58ccc9", new Class[0], Void.TYPE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
                // This client hides the progress bar made visible above once loading reaches 100.
                webView.setWebChromeClient(new ProgressWebChromeClient());
                File textFile = new File(filePath);
                // The detected charset becomes the WebView's default text encoding, so text not in
                // UTF-8 still decodes. It is set before loadUrl so that it applies to this load.
                String encoding = detectEncoding(textFile);
                webView.getSettings().setDefaultTextEncodingName(encoding);
                if (textFile.exists()) {
                    webView.loadUrl(Uri.fromFile(textFile).toString());
                }
            }
        } else {
            // A read or link-processing failure is caught here, so the bar is hidden and the
            // TextView shows "加载失败" (load failed) instead of the exception propagating.
            try {
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                final String text = FileUtils.readText(file);
                textView.setText(linkProcessor.process(text));
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                loadError = true;
                LogUtils.d("LongTextActivity.parseFileContent; ex=" + e.toString());
            }
            if (loadError) {
                progressBar.setVisibility(View.GONE);
                textView.setText("加载失败");
            }
        }
    }

    /**
     * Runs on every resume and rebuilds the screen: it resolves the local file, picks the layout
     * and installs a fresh click listener that captures the file found this time.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "953ec5c15a878c65843d859e4bcd6e2e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "953ec5c15a878c65843d859e4bcd6e2e", new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Hidden first; renderFileContent turns it back on only while it loads content.
            progressBar.setVisibility(View.GONE);
            // Without a path nothing below runs, so this method installs no click listener on the
            // button.
            if (filePath == null) {
                return;
            }
            File file = new File(filePath);
            if (!file.exists()) {
				 // When filePath has no file, IMClient is asked for the media file it holds for
				 // downloadUrl. If that is missing too, the download layout shows "下载(size)"
				 // (download), with the size formatted from fileSize.
				 file = IMClient.getInstance().getMediaMessageFile(8, downloadUrl);
				 if (!file.exists()) {
					downloadLayout.setVisibility(View.VISIBLE);
					textLayout.setVisibility(View.GONE);
					String formatted = FileUtils.formatSize(fileSize);
					openButton.setText(String.format("下载(%s)", formatted));
				}
            }
            if (file.exists()) {
                // A file counts as text only when the MIME type derived from its name equals
                // text/plain, ignoring case; longText overrides this. Other types get the download
                // layout labelled "用其他应用打开" (open with another app).
                if (!"text/plain".equalsIgnoreCase(FileUtils.getMimeType(fileName)) && !longText) {
                    //非文本文件
                    downloadLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    openButton.setText("用其他应用打开");
                    titleBar.setTitle("文件下载");
                } else {
                    downloadLayout.setVisibility(View.GONE);
                    textLayout.setVisibility(View.VISIBLE);
                    renderFileContent();
                }
            }
            // Captured for the click listener. When no local copy exists it is the path the
            // download is written to.
            final File localFile = file.exists() ? file : new File(filePath);
            openButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "2baa647079e91af19e055bfbff0c5fcd", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "2baa647079e91af19e055bfbff0c5fcd", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Existence is checked at tap time, so once a download has written localFile,
                    // the same listener switches to opening it without onResume running again.
                    if (!localFile.exists()){
                        if (downloadRequested){
                            downloading = !downloading;
                        }
                        if (downloading){
                            IMClient.getInstance().cancelDownload(downloadUrl);
                        } else {
                            IMClient.getInstance().addDownload(null, downloadUrl, filePath, 3);
                            // The label starts at 0 out of the formatted total, and onProgress
                            // replaces it as progress arrives.
                            openButton.setText(String.format("%s/%s", 0, FileUtils.formatSize(fileSize)));
                            downloadRequested = true;
                        }
                        return;
                    }
                    // The open path needs a MIME type from the file name; an empty one stops with
                    // a toast saying the file type is not recognised.
                    String mimeType = FileUtils.getMimeType(fileName);
                    if (TextUtils.isEmpty(mimeType)) {
                        ToastUtil.show(FileDownloadActivity.this, "未识别的文件类型");
                        return;
                    }
                    Intent openIntent = new Intent(Intent.ACTION_VIEW);
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The provider authority is the package name followed by ".DxFileProvider", so
                    // it follows the application id the app is built with.
                    FileOpenUtils.setIntentDataAndType(getBaseContext(), openIntent, mimeType, localFile, FileDownloadActivity.this.getPackageName() + ".DxFileProvider", false);
                    // Checked before startActivity, so a type that no installed app handles ends
                    // in a toast instead of an ActivityNotFoundException.
                    if (!IntentUtils.isIntentAvailable(getBaseContext(), openIntent)) {
                        ToastUtil.show(FileDownloadActivity.this, "对不起，您的手机里没有安装打开对应类型的应用");
                    } else {
                        startActivity(openIntent);
                    }
                }
            });
        }
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5c28637c148c0081477462abcd76da72", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5c28637c148c0081477462abcd76da72", new Class[0], Void.TYPE);
        } else {
            super.onPause();
        }
    }

    /**
     * Drops the registration made in onCreate, using the same key.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7ade7aa1b39367210f9b6e202a2b4b30", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7ade7aa1b39367210f9b6e202a2b4b30", new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            ListenerManager.getInstance().unregister("FileDownloadActivity");
        }
    }

    /**
     * Posts the UI work through TaskScheduler. Neither parameter is read: the filePath parameter
     * shadows the field, and rendering uses the activity's own filePath field.
     */
    @Override
    public final void onSuccess(String uuid, String filePath) {
        if (PatchProxy.isSupport(new Object[]{uuid, filePath}, this, patchRedirect, false, "9ffb004c4e53a2c8255e6563a4a1aa30", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uuid, filePath}, this, patchRedirect, false, "9ffb004c4e53a2c8255e6563a4a1aa30", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            TaskScheduler.getInstance().post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "124674ec8d77200e5bd3b61572aa55f2", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "124674ec8d77200e5bd3b61572aa55f2", new Class[0], Void.TYPE);
                        return;
                    }
                    // Uses the same text test as onResume, so a freshly downloaded text file is
                    // shown in place. The catch covers exceptions from renderFileContent's WebView
                    // branch, which has no handler of its own. On failure the text reads "加载失败"
                    // (load failed) and the title goes back to "文件下载" (file download).
                    if ("text/plain".equalsIgnoreCase(FileUtils.getMimeType(fileName)) || longText) {
                        downloadLayout.setVisibility(View.GONE);
                        textLayout.setVisibility(View.VISIBLE);
                        boolean parseError = false;
                        try {
                            downloadLayout.setVisibility(View.GONE);
                            textLayout.setVisibility(View.VISIBLE);
                            renderFileContent();
                        } catch (Exception e) {
                            LogUtils.d("FileDownloadActivity.onSuccess,parseFile; ex=" + e.toString());
                            parseError = true;
                        }
                        if (parseError) {
                            textView.setText("加载失败");
                            titleBar.setTitle("文件下载");
                        }
                    } else {
                        //非文本文件
                        openButton.setText("用其他应用打开");
                        // For other types only the label and title change. The existing click
                        // listener opens the file on its next tap, because it checks for the file
                        // at that moment.
                        titleBar.setTitle("文件下载");
                    }
                }
            });
        }
    }

    /**
     * Switches to the UI thread and ignores reports for other URLs and percentages of 0 or less. A
     * 0 report therefore leaves the "0/total" label set by the click.
     */
    @Override
    public final void onProgress(final String uuid, final int percent) {
        if (PatchProxy.isSupport(new Object[]{uuid, new Integer(percent)}, this, patchRedirect, false, "4d0b16e75b882fa82f35573a0bc503d4", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uuid, new Integer(percent)}, this, patchRedirect, false, "4d0b16e75b882fa82f35573a0bc503d4", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "25381c94d1ba2c6db38217cafdf15513", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "25381c94d1ba2c6db38217cafdf15513", new Class[0], Void.TYPE);
                    } else if (downloadUrl.equalsIgnoreCase(uuid) && percent > 0) {
                        String percentage = String.format("下载中(%d%%)", percent);
                        openButton.setText(percentage);
                        String totalFormatted = FileUtils.formatSize(fileSize);
                        // Long arithmetic avoids int overflow. For fileSize 2,048,000 and percent
                        // 25 the current size is 512,000, so the label that stays is
                        // formatSize(512,000) followed by "/" and formatSize(2,048,000).
                        String currentSize = FileUtils.formatSize(fileSize * percent / 100);
                        openButton.setText(String.format("%s/%s", currentSize, totalFormatted));
                    }
                }
            });
        }
    }

    /**
     * Posted through TaskScheduler like onSuccess. Neither uuid nor msg is read, so any failure
     * delivered to this listener resets the button state.
     */
    @Override
    public final void onFailure(final String uuid, final int code, final String msg) {
        if (PatchProxy.isSupport(new Object[]{uuid, new Integer(code), msg}, this, patchRedirect, false, "dd515784d4e9fda286e4aab52264a937", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uuid, new Integer(code), msg}, this, patchRedirect, false, "dd515784d4e9fda286e4aab52264a937", new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
        } else {
            TaskScheduler.getInstance().post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "11fd75628de7e3581dccb587fe4e4e84", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "11fd75628de7e3581dccb587fe4e4e84", new Class[0], Void.TYPE);
                        return;
                    }
                    // Every code clears downloading and downloadRequested. Code 15 gets the
                    // cancelled text; every other code only shows a generic failure toast and
                    // leaves the button text as it was.
                    downloading = false;
                    downloadRequested = false;
                    // After a cancel, the next tap sees downloadRequested false and downloading
                    // false, so it calls addDownload again without flipping.
                    if (code == 15) {
                        openButton.setText("下载已取消，点击重新下载");
                        ToastUtil.show(FileDownloadActivity.this, "当前下载任务已取消");
                    } else {
                        ToastUtil.show(FileDownloadActivity.this, "文件下载失败");
                    }
                }
            });
        }
    }

    /**
     * Detects the text encoding of the file, falling back to gb2312.
     */
    private String detectEncoding(File file) {
        // Assigned before detection, so an IOException from CharsetDetector leaves this value in
        // place; only the stack trace is printed and the user sees nothing.
        String encoding = "gb2312"; // default
        if (PatchProxy.isSupport(new Object[]{file}, this, patchRedirect, false, "51502fff4560b032ed5275aa99ec8fb4", 4611686018427387904L, new Class[]{File.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, this, patchRedirect, false, "51502fff4560b032ed5275aa99ec8fb4", new Class[]{File.class}, String.class);
        } else {
            try {
                encoding = CharsetDetector.detect(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encoding;
    }

    /**
     * Shows the WebView loading progress on the top progress bar.
     */
    private final class ProgressWebChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect patchRedirect;

        private ProgressWebChromeClient() {
            if (!PatchProxy.isSupport(new Object[]{FileDownloadActivity.this}, this, patchRedirect, false, "e8b38bc28ce6f08ff138a42dd9ef1a4a", 4611686018427387904L, new Class[]{FileDownloadActivity.class}, Void.TYPE)) {
                return;
            }
            PatchProxy.accessDispatch(new Object[]{FileDownloadActivity.this}, this, patchRedirect, false, "e8b38bc28ce6f08ff138a42dd9ef1a4a", new Class[]{FileDownloadActivity.class}, Void.TYPE);
        }

        /**
         * At 100 the top bar is hidden, from 1 to 99 its progress is set, and at 0 nothing
         * changes, so the bar stays as renderFileContent left it.
         */
        @Override
        public final void onProgressChanged(WebView webView, int newProgress) {
            if (PatchProxy.isSupport(new Object[]{webView, new Integer(newProgress)}, this, patchRedirect, false, "88b72d778529a372076d6f5b9598a5ef", 4611686018427387904L, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, new Integer(newProgress)}, this, patchRedirect, false, "88b72d778529a372076d6f5b9598a5ef", new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
            } else if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else if (newProgress > 0) {
                progressBar.setProgress(newProgress);
            }
        }
    }
}
