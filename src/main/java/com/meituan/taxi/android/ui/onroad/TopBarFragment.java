/*
 * Shows the top bar of an order in progress: start and end place names, an optional evaluation
 * score and a button that phones the passenger. onViewCreated binds the views, disables the call
 * button and then notifies a ViewCreatedListener, which signals that showOrderInfo may now be
 * called. showOrderInfo fills the views and stores the passenger phone that onClick dials,
 * enabling the button only when a phone is present. The listener comes from setListener or from a
 * host implementing the interface, checked in onAttach.
 */
package com.meituan.taxi.android.ui.onroad;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.order.Address;
import com.meituan.taxi.android.model.order.OrderInfo;
import com.meituan.taxi.android.util.AppNavigator;
import com.meituan.taxi.android.ui.base.BaseFragment;

public class TopBarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * When set, each method that checks it hands the call to PatchProxy if it reports support for
     * that method's id, skipping the method's own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private ImageView callPassengerView;
    private TextView beginPlaceView;
    private TextView endPlaceView;
    private TextView evaluationScoreView;
    private ViewCreatedListener listener;
    /**
     * Written by showOrderInfo and read on click; null until an order has been shown.
     */
    private String passengerPhone;


    /**
     * Must run after onViewCreated because it writes to the bound views, and needs a non-null
     * order and address. Calling it again replaces every shown value and re-evaluates the call
     * button and score.
     */
    public void showOrderInfo(OrderInfo orderInfo) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{orderInfo}, this, patchRedirect, false, 8753)) {
            PatchProxy.accessDispatchVoid(new Object[]{orderInfo}, this, patchRedirect, false, 8753);
        } else {
            Address address = orderInfo.getAddress();
            beginPlaceView.setText(address.getStartName());
            endPlaceView.setText(address.getEndName());
            passengerPhone = orderInfo.getPassengerPhone();
            // A null or empty phone disables the button, so onClick is never reached without a
            // number.
            if (TextUtils.isEmpty(passengerPhone)) {
                callPassengerView.setEnabled(false);
            } else {
                callPassengerView.setEnabled(true);
            }

            // With no score the view is hidden entirely rather than left blank.
            if (TextUtils.isEmpty(orderInfo.evaluationScore)) {
                evaluationScoreView.setVisibility(View.GONE);
            } else {
                evaluationScoreView.setVisibility(View.VISIBLE);
                evaluationScoreView.setText(orderInfo.evaluationScore);
            }
        }
    }

    /**
     * Sets the listener directly; if the host implements ViewCreatedListener, onAttach running
     * after this call replaces the value.
     */
    public void setListener(ViewCreatedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 8750)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, patchRedirect, false, 8750);
        } else {
            super.onAttach(context);
            // Only a host implementing the interface is adopted; otherwise a listener given
            // through setListener is kept.
            if (context instanceof ViewCreatedListener) {
                listener = (ViewCreatedListener) context;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8754)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 8754);
        } else {
            // Only the call button is handled; it is enabled only after showOrderInfo found a
            // phone, so passengerPhone is set when this runs.
            switch (v.getId()) {
                case R.id.iv_call_passenger:
                    AppNavigator.callPhone(getActivity(), passengerPhone);
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return patchRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 8751) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 8751) : inflater.inflate(R.layout.fragment_top_bar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 8752)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 8752);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        beginPlaceView = (TextView) view.findViewById(R.id.tv_begin_place);
        endPlaceView = (TextView) view.findViewById(R.id.tv_end_place);
        callPassengerView = (ImageView) view.findViewById(R.id.iv_call_passenger);
        evaluationScoreView = (TextView) view.findViewById(R.id.tv_evaluation_score);

        // Stays disabled until showOrderInfo supplies a phone, so an early tap does nothing.
        callPassengerView.setEnabled(false);
        callPassengerView.setOnClickListener(this);
        // Called last so the listener receives fully bound views and can call showOrderInfo from
        // its callback.
        if (listener != null) {
            listener.onViewCreated(view);
        }
    }

    /**
     * Callback fired at the end of onViewCreated with the fragment's root view.
     */
    public interface ViewCreatedListener {
        void onViewCreated(View view);
    }
}
