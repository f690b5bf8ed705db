package com.sankuai.xm.imui.preview.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.preview.base.PreviewContract;

import java.io.File;

/**
 * Stand-in for the IM UI's image preview presenter. Arguments: "path" (where the full image is or
 * is to be kept), "url" (where it is fetched from), "thumbnail" (shown meanwhile). A kept image is
 * shown at once; else the thumbnail shows while the IM client downloads the image to the path;
 * with neither, or when the download fails, "no image" shows.
 */
public class ImagePreviewPresenter implements PreviewContract.PreviewPresenter, IMClient.DownloadListener {
    private final Handler main = new Handler(Looper.getMainLooper());
    private PreviewContract.PreviewView view;
    private String path;
    private String url;
    private String thumbnail;

    @Override
    public void attach(PreviewContract.PreviewView view, Bundle arguments) {
        this.view = view;
        if (arguments != null) {
            path = arguments.getString("path");
            url = arguments.getString("url");
            thumbnail = arguments.getString("thumbnail");
        }
    }

    @Override
    public void start() {
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            view.setLoading(true);
            view.showLocalImage(path);
        } else if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(thumbnail)) {
                view.loadImage(thumbnail, false);
            }
            view.setLoading(true);
            IMClient.getInstance().addDownloadListener(this);
            IMClient.getInstance().addDownload(null, url, path, 0);
        } else {
            view.showNoImage();
        }
    }

    @Override
    public void detach() {
        IMClient.getInstance().removeDownloadListener(this);
        view = null;
    }

    @Override
    public void onSuccess(final String downloaded, final String filePath) {
        if (downloaded.equals(url)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.showLocalImage(filePath);
                    }
                }
            });
        }
    }

    @Override
    public void onProgress(String downloading, int percent) {
    }

    @Override
    public void onFailure(String failed, int code, String msg) {
        if (failed != null && failed.equals(url)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setLoading(false);
                        view.showNoImage();
                    }
                }
            });
        }
    }
}
