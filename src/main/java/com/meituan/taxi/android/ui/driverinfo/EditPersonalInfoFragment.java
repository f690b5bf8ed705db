/*
 * Runs the personal-information step of a driver registration form: name, ID card number,
 * driving-licence start date and a driving-licence photo upload. The cells feed a
 * RegisterDriverInfo object owned by the listener's holder. saveData copies the cells into it,
 * restoreData fills the cells back from it, and restoreParams marks fields rejected by the server
 * into invalidFields. Next saves the cells, checks them locally, then asks the registration
 * service to verify the ID card number, and only a successful reply moves to step 2. The licence
 * photo uses request code 1 throughout: in bindFragment, in onActivityResult and in
 * onUploadSuccess.
 */
package com.meituan.taxi.android.ui.driverinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.carinfo.RegisterDriverInfo;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.taxi.android.network.api.IRegistrationService;
import com.meituan.taxi.android.ui.widget.ToastUtils;
import com.meituan.taxi.android.ui.driverinfo.widget.RegisterItemCellChooseView;
import com.meituan.taxi.android.ui.driverinfo.widget.RegisterItemCellFillinView;
import com.meituan.taxi.android.ui.driverinfo.widget.UploadInfoView;
import com.meituan.taxi.android.util.FormStateUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditPersonalInfoFragment extends EditBaseFragment implements View.OnClickListener,
        DriverInfoContracts.CarInfoCallback {


    /**
     * Field keys that FormStateUtil marks as invalid. While this is non-empty and
     * listener.getAuditInfo() is non-null, Next is blocked.
     */
    private Set<String> invalidFields;

    private RegisterItemCellFillinView nameCell;

    private RegisterItemCellFillinView idCardCell;
    private RegisterItemCellChooseView driveLicenceDateCell;

    /**
     * Bound in onViewCreated with request code 1; onActivityResult and onUploadSuccess act only on
     * that same code, so the three values must stay equal.
     */
    private UploadInfoView driveLicenseUpload;

    /**
     * Created in onViewCreated; its show receives a callback for the chosen value, which here
     * feeds the licence date cell rather than any photo.
     */
    private PhotoChooser photoChooser;

    public EditPersonalInfoFragment() {
        // Allocated in the constructor, so restoreParams and validateInput never meet a null set
        // even before the view exists.
        invalidFields = new HashSet<>();
    }

    public static EditPersonalInfoFragment newInstance() {
        return new EditPersonalInfoFragment();
    }

    @Override
    public void initData() {
        // The listener can be null here; in that case the title and step indicator are left
        // unchanged.
        if (listener != null) {
            listener.setTitle(getActivity().getString(R.string.edit_info_personal));
            listener.setIndicatorOrder(1);
        }
    }

    @Override
    public void saveData(DriverInfoHolder holder) {
        // Only the three text cells are copied; driverLicensePic is written solely by
        // onUploadSuccess, so a photo picked but not yet uploaded is not recorded.
        RegisterDriverInfo info = holder.getDriverInfo();
        info.name = nameCell.getResult();
        info.idCardNO = idCardCell.getResult();
        info.driverLicenseBegin = driveLicenceDateCell.getResult();
    }

    @Override
    public void restoreParams(Map<String, String> params) {
        // Null params means the server sent no field marks, so the cells and invalidFields are
        // left as they are.
        if (params == null) {
            return;
        }
        FormStateUtil.restoreField(params, "name", nameCell.getResultView(), nameCell, invalidFields);
        FormStateUtil.restoreField(params, "idCardNO", idCardCell.getResultView(), idCardCell, invalidFields);
        FormStateUtil.restoreField(params, "driverLicenseBegin", driveLicenceDateCell.getResultView(),
                driveLicenceDateCell, invalidFields);
        // The photo has no result view, so only its error state is applied and recorded.
        FormStateUtil.applyError(params, "driverLicensePic", driveLicenseUpload, invalidFields);
    }

    @Override
    public void restoreData(DriverInfoHolder holder) {
        RegisterDriverInfo info = holder.getDriverInfo();
        // Empty holder values are skipped so they do not blank out anything the cells already
        // show.
        if (!TextUtils.isEmpty(info.name)) {
            nameCell.setResult(info.name);
        }
        if (!TextUtils.isEmpty(info.idCardNO)) {
            idCardCell.setResult(info.idCardNO);
        }
        if (!TextUtils.isEmpty(info.driverLicenseBegin)) {
            driveLicenceDateCell.setResult(info.driverLicenseBegin);
        }
        if (!TextUtils.isEmpty(info.driverLicensePic)) {
            driveLicenseUpload.setImage(Uri.parse(info.driverLicensePic));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent extra) {
        super.onActivityResult(requestCode, resultCode, extra);
        // Cancelled or failed picks end here, before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // driving licence picture
            case 1:
                // Request code 1 is the licence picture registered through bindFragment; the
                // upload view continues with its own editing step.
                driveLicenseUpload.startPictureEditing();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                if (listener != null) {
                    // The holder must be filled first because validateInput reads the holder, not
                    // the cells; for example, a freshly typed name counts only after this copy.
                    saveData(listener.getDriverInfoHolder());
                    if (validateInput()) {
                        checkIdCardNumber();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void checkIdCardNumber() {
        // Runs the same check again, so the network request is sent only when it still passes.
        if (validateInput()) {
            RegisterDriverInfo info = listener.getDriverInfoHolder().getDriverInfo();
            // bindUntilEvent(DETACH) ends the subscription when the fragment detaches. The call
            // runs on the io scheduler, and the callbacks come back on the main thread for the
            // toast and navigation.
            NetworkServiceProvider.getInstance().getService(IRegistrationService.class)
                    .checkIDCardNumber(info.idCardNO)
                    .compose(bindUntilEvent(FragmentEvent.DETACH))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            // The server accepted the ID number, so the flow moves from this step
                            // (indicator 1) to step 2.
                            listener.goToStep(2);
                        }

                        @Override
                        public void onError(ApiException error) {
                            ToastUtils.showError(getContext(), error);
                        }
                    });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_personal_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoChooser = new PhotoChooser();
        nameCell = (RegisterItemCellFillinView) view.findViewById(R.id.edit_personal_name);
        idCardCell = (RegisterItemCellFillinView) view.findViewById(R.id.edit_personal_id_card);
        driveLicenceDateCell = (RegisterItemCellChooseView) view
                .findViewById(R.id.edit_personal_drive_licence_date);
        // the chosen value is written back into the licence date cell
        driveLicenceDateCell.setOnClickListener(v -> photoChooser.show(getFragmentManager(),
                time -> driveLicenceDateCell.setResult(time)));
        driveLicenseUpload = (UploadInfoView) view.findViewById(R.id.edit_personal_drive_license);
        // Request code 1 ties this view to the switch in onActivityResult and the check in
        // onUploadSuccess.
        driveLicenseUpload.bindFragment(this, this, 1);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
    }

    /**
     * The invalid-field check applies only when listener.getAuditInfo() is non-null. The photo counts
     * as complete only after a successful upload has set driverLicensePic.
     */
    private boolean validateInput() {
        // For example, if restoreParams recorded "idCardNO" and audit info exists, Next stops here
        // even when every field is filled.
        if (listener.getAuditInfo() != null && invalidFields.size() > 0) {
            ToastUtils.showToast(getContext(), R.string.edit_info_toast_error_still);
            return false;
        }

        RegisterDriverInfo validateInfo = listener.getDriverInfoHolder().getDriverInfo();
        if (TextUtils.isEmpty(validateInfo.name) || TextUtils.isEmpty(validateInfo.idCardNO)
                || TextUtils.isEmpty(validateInfo.driverLicenseBegin)
                || TextUtils.isEmpty(validateInfo.driverLicensePic)) {
            ToastUtils.showToast(getContext(), R.string.edit_info_toast_not_complete);
            return false;
        }
        return true;
    }

    @Override
    public void onUploadSuccess(String uploadUrl, Uri filePath, int requestCode) {
        // The success toast appears before the request code is checked, so it shows for any code.
        ToastUtils.showToast(getContext(), getString(R.string.upload_success));
        if (requestCode != 1) {
            return;
        }
        // Both values are needed: uploadUrl becomes driverLicensePic, and filePath is the local
        // image shown in the view.
        if (uploadUrl != null && filePath != null) {
            if (listener != null) {
                // Clears the photo's error mark and drops it from invalidFields so validateInput
                // no longer blocks on it. Without a listener, the URL is not stored and the
                // completeness check keeps failing.
                FormStateUtil.clearError(listener.getAuditInfo(),
                        "driverLicensePic", driveLicenseUpload, invalidFields);
                listener.getDriverInfoHolder().getDriverInfo().driverLicensePic = uploadUrl;
            }
            driveLicenseUpload.setImage(filePath);
        }
    }

    @Override
    public void onUploadFailed(int requestType) {
        // A failure leaves driverLicensePic unchanged, so validateInput keeps reporting the form
        // as incomplete until an upload succeeds.
        ToastUtils.show(getContext(), getString(R.string.upload_failed));
    }

}
