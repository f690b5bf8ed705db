/*
 * A two-button error dialog built through newInstance. The message and both button labels travel
 * in the fragment's arguments, while the click listeners live only in fields of that one instance.
 * onCreate applies the dialog theme and closes any copy restored from saved state. onViewCreated
 * then reads each text through getArgumentText, which turns a missing value into an empty string,
 * and attaches whichever listeners are present. Besides the constructor, each method asks
 * PatchProxy first and returns the patch's result or skips its body when a patch handles the call.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InfoErrorDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set only by newInstance; while null, the left button gets no click handler.
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public InfoErrorDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "edba81b0528facbdc0ca87d43f83dd3b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "edba81b0528facbdc0ca87d43f83dd3b", new Class[0], Void.TYPE);
        }
    }

    /**
     * Either listener may be null, and a null label is stored as a null string that later shows as
     * empty. An instance made with the public constructor has no arguments and no listeners, so
     * all three texts come out empty.
     */
    public static InfoErrorDialogFragment newInstance(String mainContent, String leftContent, View.OnClickListener leftListener, String rightContent, View.OnClickListener rightListener) {
        // Static method, so PatchProxy is given null as the target and true as the static flag.
        if (PatchProxy.isSupport(new Object[]{mainContent, leftContent, leftListener, rightContent, rightListener}, null, patchRedirect, true, "5a39e40c11cdff5f7c0bccd344352079", 4611686018427387904L, new Class[]{String.class, String.class, View.OnClickListener.class, String.class, View.OnClickListener.class}, InfoErrorDialogFragment.class)) {
            return (InfoErrorDialogFragment) PatchProxy.accessDispatch(new Object[]{mainContent, leftContent, leftListener, rightContent, rightListener}, null, patchRedirect, true, "5a39e40c11cdff5f7c0bccd344352079", new Class[]{String.class, String.class, View.OnClickListener.class, String.class, View.OnClickListener.class}, InfoErrorDialogFragment.class);
        }
        InfoErrorDialogFragment infoErrorDialogFragment = new InfoErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("main_content", mainContent);
        bundle.putString("left_content", leftContent);
        bundle.putString("right_content", rightContent);
        // Listeners cannot go into the Bundle, so they exist only on this instance. An instance
        // the system recreates from saved state has both fields null, so onCreate closes it.
        infoErrorDialogFragment.leftClickListener = leftListener;
        infoErrorDialogFragment.rightClickListener = rightListener;
        infoErrorDialogFragment.setArguments(bundle);
        return infoErrorDialogFragment;
    }

    /**
     * Returns the argument under key, or "" when there are no arguments or the stored value is
     * null. For example, newInstance(msg, "OK", l, null, r) stores right_content as null, so the
     * right button's label becomes "".
     */
    private String getArgumentText(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, patchRedirect, false, "782e892f48baf0ac3418754145d43721", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, patchRedirect, false, "782e892f48baf0ac3418754145d43721", new Class[]{String.class}, String.class);
        }
        if (getArguments() != null) {
            String value = getArguments().getString(key);
            if (value != null) {
                return value;
            }
        }
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "146855aff7f93c9b45cbaad359318d9a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "146855aff7f93c9b45cbaad359318d9a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL, and the look comes from the YodaAlertDialogStyle
        // theme. It is set here so it takes effect before the dialog window is created.
        setStyle(0, R.style.YodaAlertDialogStyle);
        // Recreated from saved state (rotation, process restore): the listeners are lost and the
        // buttons could do nothing, so the dialog goes; its host loads again and shows a new one.
        if (bundle != null) {
            // dismissAllowingStateLoss commits the removal even if the host's state is already
            // saved, where a plain dismiss would throw IllegalStateException.
            dismissAllowingStateLoss();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "c1148bbf6db3bdc05652b29ddcefda2a", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "c1148bbf6db3bdc05652b29ddcefda2a", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.yoda_fragment_infoerror, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "6c93233354a450161e61f297bc6db188", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "6c93233354a450161e61f297bc6db188", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        ((TextView) view.findViewById(R.id.yoda_infoerror_content)).setText(getArgumentText("main_content"));
        Button leftButton = (Button) view.findViewById(R.id.yoda_infoerror_button_left);
        leftButton.setText(getArgumentText("left_content"));
        // Without a listener the button still shows its label, but tapping it runs no handler from
        // this class.
        if (this.leftClickListener != null) {
            leftButton.setOnClickListener(this.leftClickListener);
        }
        Button rightButton = (Button) view.findViewById(R.id.yoda_infoerror_button_right);
        rightButton.setText(getArgumentText("right_content"));
        // Same rule for the right button: a listener is attached only when newInstance was given
        // one.
        if (this.rightClickListener != null) {
            rightButton.setOnClickListener(this.rightClickListener);
        }
    }
}
