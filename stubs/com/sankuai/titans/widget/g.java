package com.sankuai.titans.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the Titans photo picker (shrunk name g): opens the system's image picker for the
 * request, and reads the picked photos' uris from the result into a Bundle under
 * "SELECTED_PHOTOS".
 */
public class g {
    public static final String SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final g INSTANCE = new g();

    public static g b() {
        return INSTANCE;
    }

    public void a(Activity activity, h request) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(request.mediaType + "/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, request.maxCount > 1);
        activity.startActivityForResult(intent, request.requestCode);
    }

    /** The picked photos, or null when the pick was cancelled or brought nothing. */
    public static Bundle a(Activity activity, int requestCode, int resultCode, Intent data, String token) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ArrayList<String> urls = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    urls.add(uri.toString());
                }
            }
        } else if (data.getData() != null) {
            urls.add(data.getData().toString());
        }
        if (urls.isEmpty()) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SELECTED_PHOTOS, urls);
        return bundle;
    }
}
