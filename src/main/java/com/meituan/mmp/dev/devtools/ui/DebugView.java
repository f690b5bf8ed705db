/*
 * Shows a small debug badge for a page and opens a debug screen when it is tapped. The
 * DevToolsListener callbacks feed it. setDescription stores a description, and setVersion then
 * turns the description and a version into an environment label, so setDescription has to be
 * called first. getDebugView writes the text and the label into the badge and returns the view
 * itself. A single click sends an intent to this app's own package that carries the description
 * and the label.
 */
package com.meituan.mmp.dev.devtools.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.mmp.dev.R;
import com.meituan.mmp.lib.devtools.DevToolsListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DebugView extends FingerprintHook implements DevToolsListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Action of the debug screen's intent; the click handler builds its intent from the same
     * literal.
     */
    private static final String DEBUG_ACTION = "com.meituan.mmp.action.MMPDebugAction";
    private View rootView;
    private String description;
    private String environmentLabel;
    private TextView descriptionView;

    public DebugView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "fe9d16f9923e6c389846f44f2e5baf47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "fe9d16f9923e6c389846f44f2e5baf47");
            return;
        }
        this.rootView = LayoutInflater.from(context).inflate(R.layout.hera_debugview_dialog, this);
        this.descriptionView = (TextView) this.rootView.findViewById(R.id.debug_view_text_view);
        setOnSingleClickListener(new FingerprintHook.SingleClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e64b5d73dca3b0a60628bae6254dd89c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e64b5d73dca3b0a60628bae6254dd89c");
                    return;
                }
                Intent intent = new Intent("com.meituan.mmp.action.MMPDebugAction");
                intent.putExtra("description", DebugView.this.description);
                // Falls back to the not-mini-program text when no label has been chosen, so the
                // version extra is never empty.
                intent.putExtra("version", TextUtils.isEmpty(DebugView.this.environmentLabel) ? DebugView.this.getResources().getString(R.string.not_mini_program_page) : DebugView.this.environmentLabel);
                // Limits the intent to components in this app's own package.
                intent.setPackage(DebugView.this.getContext().getPackageName());
                // The context checked here is the one passed to the constructor, which the
                // listener captures.
                if (!(context instanceof Activity)) {
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                    // non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        setBackgroundColor(Color.DKGRAY);
        setAlpha(0.8f);
    }

    public DebugView showInfo(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "dc350a965eeed13c3fdf81e86f6a030e", 4611686018427387904L)) {
            return (DebugView) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "dc350a965eeed13c3fdf81e86f6a030e");
        }
        // Before any label is set the field is null, and string concatenation then appends the
        // text null after the newline.
        this.descriptionView.setText(str + "\n" + this.environmentLabel);
        return this;
    }

    @Override
    public void attachTo(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "5e7a60924c84570d7756b55bcab4ecef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "5e7a60924c84570d7756b55bcab4ecef");
        } else {
            super.attachTo(activity);
        }
    }

    @Override
    public void setDescription(String str) {
        this.description = str;
    }

    @Override
    public void setVersion(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "55cefdaab0b8dc53bb65d176fb005c2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "55cefdaab0b8dc53bb65d176fb005c2f");
            return;
        }
        // Label choice: a description and a version give the preview label, a description alone
        // leaves the label unchanged, a version alone gives the test label, and neither gives the
        // online label.
        if (!TextUtils.isEmpty(this.description)) {
            if (!TextUtils.isEmpty(str)) {
                this.environmentLabel = getResources().getString(R.string.mmp_debug_preview);
            }
        } else if (TextUtils.isEmpty(str)) {
            this.environmentLabel = getResources().getString(R.string.mmp_debug_online);
        } else {
            this.environmentLabel = getResources().getString(R.string.mmp_debug_test);
        }
    }

    /**
     * Fills in the badge through showInfo and returns this same view for the caller to attach.
     */
    @Override
    public View getDebugView(String str) {
        return showInfo(str);
    }
}
