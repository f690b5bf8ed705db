package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Stand-in for the chat UI's photo plugin: a tap opens the picture picker.
 */
public class PhotoPlugin extends PanelPlugin {
    public static final int REQUEST_PICK = 101;

    public PhotoPlugin(Context context) {
        super(context);
    }

    @Override
    public int getPluginIcon() {
        return android.R.drawable.ic_menu_gallery;
    }

    @NonNull
    @Override
    public CharSequence getPluginName() {
        return "照片";
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK);
    }
}
