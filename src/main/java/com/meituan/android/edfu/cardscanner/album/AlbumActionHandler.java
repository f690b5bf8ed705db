/*
 * Contract for album pick handlers: process the returned Intent and report how many images they
 * recognize.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.content.Intent;

import com.meituan.android.privacy.interfaces.s;

public interface AlbumActionHandler {
    // 根据该action判断识别的图片数量
    int getType();

    void onActivityResult(Intent data, int requestCode, int resultCode, s iConnector);
}
