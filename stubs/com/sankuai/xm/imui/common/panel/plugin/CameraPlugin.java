package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Stand-in for the chat UI's camera plugin: a tap opens the camera.
 */
public class CameraPlugin extends PanelPlugin {
    public static final int REQUEST_CAPTURE = 102;

    public CameraPlugin(Context context) {
        super(context);
    }

    @Override
    public int getPluginIcon() {
        return android.R.drawable.ic_menu_camera;
    }

    @NonNull
    @Override
    public CharSequence getPluginName() {
        return "拍摄";
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }
}
