package com.sankuai.titans.widget.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.titans.result.app.FragmentHolder;

/**
 * Opens the picture picker for a plain Activity through its headless fragment, which takes the
 * picked pictures back.
 */
class ActivityPicker extends FragmentHolder<PictureSelfFragment> {

    ActivityPicker(Activity activity) {
        super(activity);
    }

    @Override
    public PictureSelfFragment createFragment() {
        return new PictureSelfFragment();
    }

    void open(int requestCode, Bundle extras) {
        getFragment().startActivityForResult(pickIntent(extras), requestCode);
    }

    /** The system's picture picker, with the page's picker settings as extras. */
    static Intent pickIntent(Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
