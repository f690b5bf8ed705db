package com.sankuai.titans.widget.picture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sankuai.titans.result.v4.SupportFragmentHolder;

/**
 * Opens the picture picker for a FragmentActivity through its headless support fragment, which
 * takes the picked pictures back.
 */
class FragmentPicker extends SupportFragmentHolder<PictureSelfFragmentV4> {

    FragmentPicker(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public PictureSelfFragmentV4 createFragment() {
        return new PictureSelfFragmentV4();
    }

    void open(int requestCode, Bundle extras) {
        getOrCreateFragment().startActivityForResult(ActivityPicker.pickIntent(extras), requestCode);
    }
}
