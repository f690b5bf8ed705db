/*
 * Panel that shows a single page URL and a button that opens it in an external URL-checking web
 * page. The URL must be given through setUrl before the dialog is first shown, because onCreate
 * copies it into the text view. setUrl returns the dialog so the caller can chain it with show, as
 * DebugMainDialog does.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.R;

import java.net.URLEncoder;

public class DebugUrlDialog extends BaseDebugDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The prefix ends with the query key, so the encoded page URL is appended directly as that
     * key's value.
     */
    private static final String URL_VALIDATOR_PREFIX =
            "https://debug-tools.example/proxy/cases/url-validator/index.html?url=";

    private String url;

    public DebugUrlDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ebb939e92d916d034fce40e40a5c4839", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ebb939e92d916d034fce40e40a5c4839");
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        if (PatchProxy.isSupport(new Object[]{savedInstance}, this, changeQuickRedirect, false, "f147fe5fe16aa64ffb9e6d316f27841b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstance}, this, changeQuickRedirect, false, "f147fe5fe16aa64ffb9e6d316f27841b");
            return;
        }
        super.onCreate(savedInstance);
        setContentView(R.layout.knb_view_debug_url_dialog);
        TextView txt_url = findViewById(R.id.txt_url);
        // The URL is copied into the view only here. A later setUrl does not change the displayed
        // text, but the button reads the field at click time and uses the new value.
        txt_url.setText(url);
        TextView txt_doctor = findViewById(R.id.txt_doctor);
        // 跳转url体检助手
        txt_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a85ad5a11bb8283fd9841ecffc0fcb56", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a85ad5a11bb8283fd9841ecffc0fcb56");
                    return;
                }
                // Encoding keeps the page URL's own ?, = and & from splitting the outer query. For
                // example, a?b=1&c=2 becomes a%3Fb%3D1%26c%3D2. The one-argument encode uses the
                // platform default charset.
                Uri uri = Uri.parse(URL_VALIDATOR_PREFIX + URLEncoder.encode(url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // ACTION_VIEW with an https URI lets whichever app handles web links open the
                // checker page, started from the dialog's context.
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Stores the URL and returns this for chaining; it has to run before show for the text view to
     * display the URL.
     */
    public DebugUrlDialog setUrl(String url) {
        this.url = url;
        return this;
    }
}
