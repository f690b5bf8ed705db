/*
 * Debug dialog that shows one page URL and offers two actions on it. One action copies the URL to
 * the clipboard; the other opens it, URL-encoded, in an external validator page through a VIEW
 * intent. The URL and an optional toast service are set through chained setters before the dialog
 * is first shown. onCreate reads the URL once for the text view, while the click handlers read
 * both fields at the moment of the tap. The static getters give the anonymous listeners access to
 * the private fields.
 */
package com.sankuai.titans.base.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.r.android.bytecode.HiJackApiHack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.base.R;
import com.sankuai.titans.base.TitansRuntime;
import com.sankuai.titans.protocol.services.IToastService;

import java.net.URLEncoder;

public class UrlDialog extends DebugDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base of the validator page address; the encoded URL is appended after its url= parameter.
     */
    private static final String validatorUrlPrefix = "https://validator.example/proxy/cases/url-validator/index.html?url=";
    private String url;
    private IToastService toastService;

    /**
     * Static accessors that the anonymous click listeners below use to read the private fields.
     */
    public static String getUrl(UrlDialog urlDialog) {
        return urlDialog.url;
    }

    public static IToastService getToastService(UrlDialog urlDialog) {
        return urlDialog.toastService;
    }

    public UrlDialog(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb7a03b2bb4796fdbe3552be5c053754", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb7a03b2bb4796fdbe3552be5c053754");
        }
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "993cb634e72184fe2ed21cb07aa8bbce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "993cb634e72184fe2ed21cb07aa8bbce");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.titans_debug_url_dialog);
        ((TextView) findViewById(R.id.txt_url)).setText(this.url);
        ((TextView) findViewById(R.id.txt_copy)).setOnClickListener(new View.OnClickListener() { // from class: com.sankuai.titans.base.debug.UrlDialog.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "dbef0c985f402c2e9332f83f1f633109", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "dbef0c985f402c2e9332f83f1f633109");
                    return;
                }
                // The clipboard setup and the copy run inside one try, so a failure in either is
                // caught. On failure the toast carries the exception message and the error is
                // logged under the tag DebugUrlDialog. A toast appears only when a toast service
                // was set.
                try {
                    com.meituan.android.clipboard.ClipboardSetup.init(UrlDialog.this.getContext());
                    HiJackApiHack.copyText(UrlDialog.getUrl(UrlDialog.this), "knb");
                    if (UrlDialog.getToastService(UrlDialog.this) != null) {
                        UrlDialog.getToastService(UrlDialog.this).showToast(view, UrlDialog.this.getContext().getString(R.string.titans_debug_save_to_clip));
                    }
                } catch (Exception e) {
                    if (UrlDialog.getToastService(UrlDialog.this) != null) {
                        UrlDialog.getToastService(UrlDialog.this).showToast(view, UrlDialog.this.getContext().getString(R.string.titans_debug_save_to_clip_error, e.getMessage()));
                    }
                    TitansRuntime.getInstance().getLogger().error("DebugUrlDialog", "onCreate", e);
                }
            }
        });
        ((TextView) findViewById(R.id.txt_doctor)).setOnClickListener(new View.OnClickListener() { // from class: com.sankuai.titans.base.debug.UrlDialog.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Object[] objArr2 = {view};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "97f436cdf36dc7af9f29a6f1dbc1e30d", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "97f436cdf36dc7af9f29a6f1dbc1e30d");
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://validator.example/proxy/cases/url-validator/index.html?url=" + URLEncoder.encode(UrlDialog.getUrl(UrlDialog.this))));
                // Starts the activity from the dialog's context, so whatever app handles VIEW for
                // that address opens it.
                UrlDialog.this.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Returns this for chaining. It must run before show() for the text view to display the URL,
     * though both buttons read the field at click time.
     */
    public UrlDialog setUrl(String str) {
        this.url = str;
        return this;
    }

    /**
     * Optional; when it is null, copying produces no toast either on success or on failure.
     */
    public UrlDialog setToastService(IToastService iToastService) {
        this.toastService = iToastService;
        return this;
    }
}
