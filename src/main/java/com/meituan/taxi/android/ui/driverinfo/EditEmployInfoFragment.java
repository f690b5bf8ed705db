/*
 * Runs the employment step of driver registration. Three credential sections, an inspect card, a
 * job qualification and a driving permission, are shown or hidden by flags in a RegisterConfig
 * taken from the host listener, and each collects a typed code and an uploaded picture.
 * onViewCreated gives each UploadInfoView request code 4, 5 or 6; that code returns through
 * onActivityResult to start picture editing, and through onUploadSuccess or onUploadFailed when
 * the upload ends. saveData and restoreData move values between the views and the listener's
 * RegisterDriverInfo, and both skip all work until onActivityCreated has set registerConfig. The
 * pendingUploads set is passed to every FormStateUtil call and is checked when the done button is
 * pressed.
 */
package com.meituan.taxi.android.ui.driverinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.util.FormStateUtil;
import com.meituan.taxi.android.model.carinfo.RegisterConfig;
import com.meituan.taxi.android.model.carinfo.RegisterDriverInfo;
import com.meituan.taxi.android.ui.driverinfo.widget.RegisterItemCellFillinView;
import com.meituan.taxi.android.ui.driverinfo.widget.UploadInfoView;
import com.meituan.taxi.android.ui.widget.ToastUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EditEmployInfoFragment extends EditBaseFragment implements View.OnClickListener, DriverInfoContracts.CarInfoCallback {
    /**
     * Consulted by every PatchProxy.isSupport call below. When a redirect applies, accessDispatch
     * runs in place of the method body, and the body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stays null until onActivityCreated reads it from the listener. With null, saveData and
     * restoreData do nothing, and the completeness test in onClick passes.
     */
    @Nullable
    private RegisterConfig registerConfig;
    private View doneButton;
    /**
     * Each container wraps one section and is shown or hidden by the matching config flag.
     */
    private View superviseContainer, jobContainer, drivingContainer;

    private RegisterItemCellFillinView inspectCardView;
    private RegisterItemCellFillinView jobQualificationView;
    private RegisterItemCellFillinView drivingPermissionView;

    /**
     * Each upload view is bound in onViewCreated to its own request code: 4 for the inspect card,
     * 5 for the job qualification, 6 for the driving permission.
     */
    private UploadInfoView inspectCardPicView, jobQualificationPicView, drivingPermissionPicView;

    private PhotoChooser presenter;
    /**
     * Shared with FormStateUtil's restoreField, applyError and clearError calls. onClick refuses
     * to submit while the set is non-empty and the listener reports audit info.
     */
    private Set<String> pendingUploads;

    public EditEmployInfoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "967d8eea616d71f47cfef42916e4eec2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "967d8eea616d71f47cfef42916e4eec2", new Class[0], Void.TYPE);
        } else {
            // Starts empty, so a fresh fragment blocks nothing until FormStateUtil adds keys.
            pendingUploads = new HashSet<>();
        }
    }

    /**
     * Takes no arguments and attaches no Bundle, so all state comes later from the listener.
     */
    public static EditEmployInfoFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "ed7a0e4f1aa0f1d8ac822702c593bf1b", 4611686018427387904L, new Class[0], EditEmployInfoFragment.class)) {
            return (EditEmployInfoFragment) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "ed7a0e4f1aa0f1d8ac822702c593bf1b", new Class[0], EditEmployInfoFragment.class);
        }
        return new EditEmployInfoFragment();
    }

    /**
     * Sets the host title and marks step 3 in the progress indicator, the same step number passed
     * to loadConfigAndGo. With no listener attached, nothing changes.
     */
    @Override
    public final void initData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8da963cf7ed6bea1b83e6e2bb34f820b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8da963cf7ed6bea1b83e6e2bb34f820b", new Class[0], Void.TYPE);
        } else if (listener != null) {
            listener.setTitle(getActivity().getString(R.string.edit_info_employ));
            listener.setIndicatorOrder(3);
        }

    }

    /**
     * Shows the same toast for every request code. No view or stored value is touched.
     */
    @Override
    public final void onUploadFailed(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, patchRedirect, false, "09628b63ea43590bfc445e7c5b4a791f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, patchRedirect, false, "09628b63ea43590bfc445e7c5b4a791f", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            ToastUtils.show(getContext(), getString(R.string.upload_failed));
        }
    }

    /**
     * Copies only the typed codes into the holder, and only for sections the config enables. A
     * disabled section keeps whatever code it already had. Pictures are not handled here, because
     * onUploadSuccess writes them straight into the driver info.
     */
    @Override
    public final void saveData(DriverInfoHolder carInfoHolder) {
        if (PatchProxy.isSupport(new Object[]{carInfoHolder}, this, patchRedirect, false, "b9c7830c353b10b40480b63d7be8fa45", 4611686018427387904L, new Class[]{DriverInfoHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{carInfoHolder}, this, patchRedirect, false, "b9c7830c353b10b40480b63d7be8fa45", new Class[]{DriverInfoHolder.class}, Void.TYPE);
            return;
        }
        RegisterDriverInfo car = carInfoHolder.getDriverInfo();

        if (registerConfig != null && car != null) {
            if (registerConfig.inspectCard) {
                car.inspectCardCode = inspectCardView.getResult();
            }
            if (registerConfig.jobQualification) {
                car.jobQualificationCode = jobQualificationView.getResult();
            }
            if (registerConfig.drivingPermission) {
                car.drivingPermissionCode = drivingPermissionView.getResult();
            }
        }
    }


    /**
     * Shows the success toast before any checks, so an unknown type or an empty result still
     * toasts. Example: type 5 with a non-empty URL and a local Uri shows the local image in the
     * job qualification view, passes key "jobQualificationPic" to clearError, and stores the URL
     * in jobQualificationPic. Types other than 4 to 6 only toast.
     */
    @Override
    public final void onUploadSuccess(String imgUrl, Uri localUrl, int type) {
        if (PatchProxy.isSupport(new Object[]{imgUrl, localUrl, new Integer(type)}, this, patchRedirect, false, "0fbfbb3f6c8d282b7f8abb12a9fda469", 4611686018427387904L, new Class[]{String.class, Uri.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imgUrl, localUrl, new Integer(type)}, this, patchRedirect, false, "0fbfbb3f6c8d282b7f8abb12a9fda469", new Class[]{String.class, Uri.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        ToastUtils.show(getContext(), getString(R.string.upload_success));
        // type is the request code given to the matching UploadInfoView
        switch (type) {

            case 4:
                // Both the returned URL and the local Uri must be present. Otherwise neither the
                // view nor the driver info changes.
                if (!TextUtils.isEmpty(imgUrl) && localUrl != null) {
                    inspectCardPicView.setImage(localUrl);

                    FormStateUtil.clearError(listener.getAuditInfo(), "inspectCardPic", inspectCardPicView, pendingUploads);
                    // Writes through the listener's holder directly, so the picture is stored even
                    // though saveData never copies pictures.
                    listener.getDriverInfoHolder().getDriverInfo().inspectCardPic = imgUrl;
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(imgUrl) && localUrl != null) {
                    jobQualificationPicView.setImage(localUrl);
                    FormStateUtil.clearError(listener.getAuditInfo(), "jobQualificationPic", jobQualificationPicView, pendingUploads);
                    listener.getDriverInfoHolder().getDriverInfo().jobQualificationPic = imgUrl;
                }
                break;
            case 6:
                if (!TextUtils.isEmpty(imgUrl) && localUrl != null) {
                    drivingPermissionPicView.setImage(localUrl);
                    FormStateUtil.clearError(listener.getAuditInfo(), "drivingPermissionPic", drivingPermissionPicView, pendingUploads);
                    listener.getDriverInfoHolder().getDriverInfo().drivingPermissionPic = imgUrl;
                }
                break;
        }
    }


    /**
     * Dereferences all six views, so it must run after onViewCreated. Each code is restored
     * through restoreField, which receives the text view inside the cell as well as the cell. Each
     * picture goes through applyError under its "...Pic" key. All six calls receive the same
     * pendingUploads set.
     */
    @Override
    public final void restoreParams(Map<String, String> pendingParams) {
        if (PatchProxy.isSupport(new Object[]{pendingParams}, this, patchRedirect, false, "f36187eb29b10ee2cc9b4ba77aeffa04", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pendingParams}, this, patchRedirect, false, "f36187eb29b10ee2cc9b4ba77aeffa04", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        FormStateUtil.restoreField(pendingParams, "inspectCardCode", inspectCardView.getResultView(), inspectCardView, pendingUploads);
        FormStateUtil.restoreField(pendingParams, "jobQualificationCode", jobQualificationView.getResultView(), jobQualificationView, pendingUploads);
        FormStateUtil.restoreField(pendingParams, "drivingPermissionCode", drivingPermissionView.getResultView(), drivingPermissionView, pendingUploads);
        FormStateUtil.applyError(pendingParams, "inspectCardPic", inspectCardPicView, pendingUploads);
        FormStateUtil.applyError(pendingParams, "jobQualificationPic", jobQualificationPicView, pendingUploads);
        FormStateUtil.applyError(pendingParams, "drivingPermissionPic", drivingPermissionPicView, pendingUploads);
    }

    /**
     * Fills a view only when its stored value is non-empty, so blank fields keep their current
     * contents. Pictures are shown by parsing the stored string as a Uri. After an upload that
     * string is the returned URL, not the local Uri that onUploadSuccess displayed.
     */
    @Override
    public final void restoreData(DriverInfoHolder carInfoHolder) {
        if (PatchProxy.isSupport(new Object[]{carInfoHolder}, this, patchRedirect, false, "85996013ff0fcb1dc62d204fb0bf4cde", 4611686018427387904L, new Class[]{DriverInfoHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{carInfoHolder}, this, patchRedirect, false, "85996013ff0fcb1dc62d204fb0bf4cde", new Class[]{DriverInfoHolder.class}, Void.TYPE);
            return;
        }
        RegisterDriverInfo car = carInfoHolder.getDriverInfo();
        if (registerConfig != null && car != null) {
            if (registerConfig.inspectCard) {
                if (!TextUtils.isEmpty(car.inspectCardCode)) {
                    inspectCardView.setResult(car.inspectCardCode);
                }
                if (!TextUtils.isEmpty(car.inspectCardPic)) {
                    inspectCardPicView.setImage(Uri.parse(car.inspectCardPic));
                }
            }
            if (registerConfig.jobQualification) {
                if (!TextUtils.isEmpty(car.jobQualificationCode)) {
                    jobQualificationView.setResult(car.jobQualificationCode);
                }
                if (!TextUtils.isEmpty(car.jobQualificationPic)) {
                    jobQualificationPicView.setImage(Uri.parse(car.jobQualificationPic));
                }
            }
            if (registerConfig.drivingPermission) {
                if (!TextUtils.isEmpty(car.drivingPermissionCode)) {
                    drivingPermissionView.setResult(car.drivingPermissionCode);
                }
                if (!TextUtils.isEmpty(car.drivingPermissionPic)) {
                    drivingPermissionPicView.setImage(Uri.parse(car.drivingPermissionPic));
                }
            }
        }
    }

    /**
     * onActivityCreated follows onViewCreated, so the containers are already bound when their
     * visibility is set here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "10e04c3b6f91ff60af4e6fc7f6a0ef8d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "10e04c3b6f91ff60af4e6fc7f6a0ef8d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The base class runs first; the listener used below is read from it.
        super.onActivityCreated(savedInstanceState);
        if (listener != null) {
            registerConfig = listener.getRegisterConfig();
            if (registerConfig != null) {
                if (registerConfig.inspectCard) {
                    superviseContainer.setVisibility(View.VISIBLE);
                } else {
                    superviseContainer.setVisibility(View.GONE);
                }

                if (registerConfig.jobQualification) {
                    jobContainer.setVisibility(View.VISIBLE);
                } else {
                    jobContainer.setVisibility(View.GONE);
                }
                if (registerConfig.drivingPermission) {
                    drivingContainer.setVisibility(View.VISIBLE);
                } else {
                    drivingContainer.setVisibility(View.GONE);
                }
            } else {
                // Without a config, the listener is asked to load one for step 3. The containers
                // keep their layout visibility, and registerConfig stays null in this fragment.
                listener.loadConfigAndGo(3, false);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "948f4baad8e24048a98e55bd958716f3", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "948f4baad8e24048a98e55bd958716f3", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Base handling runs first, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick does nothing. The request codes match those given to bindFragment, so
        // each result reaches the upload view that started it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    inspectCardPicView.startPictureEditing();
                    break;
                case 5:
                    jobQualificationPicView.startPictureEditing();
                    break;
                case 6:
                    drivingPermissionPicView.startPictureEditing();
                    break;
            }
        }
    }

    /**
     * Only the done button is handled. Other clicks fall through the switch with no effect.
     */
    @Override
    public void onClick(View v) {
        boolean result = false;
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "a431eb012c48dd063ca81932d454e0ae", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "a431eb012c48dd063ca81932d454e0ae", new Class[]{View.class}, Void.TYPE);
            return;
        }

        switch (v.getId()) {
            case R.id.btn_done:
                if (listener == null) {
                    return;
                }
                // Saves the typed codes before validating, so the checks below and
                // submitRegistration see the current input.
                saveData(listener.getDriverInfoHolder());
                // The validation step can be redirected on its own, and the dispatched boolean
                // then decides whether to submit.
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9a4fd5800bf4b73dda9587a612e6e6ec", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                    result = (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9a4fd5800bf4b73dda9587a612e6e6ec", new Class[0], Boolean.TYPE);
                } else if (listener.getAuditInfo() != null && pendingUploads.size() > 0) {
                    ToastUtils.show(getContext(), R.string.edit_info_toast_error_still);
                    result = false;
                } else {
                    RegisterDriverInfo car = listener.getDriverInfoHolder().getDriverInfo();
                    // The inspect card counts as filled by its picture alone. The other two
                    // sections need both a code and a picture.
                    boolean isInspectCardEmpty = true;
                    if (!TextUtils.isEmpty(car.inspectCardPic)) {
                        isInspectCardEmpty = false;
                    }

                    boolean isJobQualificationEmpty = true;
                    if (!TextUtils.isEmpty(car.jobQualificationCode) && !TextUtils.isEmpty(car.jobQualificationPic)) {
                        isJobQualificationEmpty = false;
                    }


                    boolean isdrivingPermissionEmpty = true;
                    if (!TextUtils.isEmpty(car.drivingPermissionCode) && !TextUtils.isEmpty(car.drivingPermissionPic)) {
                        isdrivingPermissionEmpty = false;
                    }

                    // The check fails if any enabled section is empty. Example: only
                    // jobQualification is enabled, with code "A1" and no picture.
                    // isJobQualificationEmpty is then true, the inner expression is true, the
                    // negation gives false, and the not-complete toast appears. A null
                    // registerConfig makes the negated expression true, so the check passes.
                    if (!(registerConfig != null && (
                            (registerConfig.inspectCard && isInspectCardEmpty) ||
                                    (registerConfig.jobQualification && isJobQualificationEmpty) ||
                                    (registerConfig.drivingPermission && isdrivingPermissionEmpty)

                    ))
                            ) {
                        result = true;
                    } else {
                        ToastUtils.show(getContext(), R.string.edit_info_toast_not_complete);
                        result = false;
                    }
                }
                // Submission happens only on success. Every failure path has already shown a
                // toast.
                if (result) {
                    listener.submitRegistration();
                }
                break;
        }

    }

    /**
     * The layout is inflated with a null parent, so the root's layout attributes get no parent
     * LayoutParams at inflation time.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "417a5f15c224ab595f75c0ba2748a673", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "417a5f15c224ab595f75c0ba2748a673", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.fragment_register_jobdata, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "76e9ffd3da1709e742ee1143832b2bd5", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "76e9ffd3da1709e742ee1143832b2bd5", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // The base class handles the view before the fields are bound.
        super.onViewCreated(view, savedInstanceState);
        presenter = new PhotoChooser();
        doneButton = view.findViewById(R.id.btn_done);
        // This fragment is the done button's click listener; onClick routes the button by id.
        doneButton.setOnClickListener(this);
        superviseContainer = view.findViewById(R.id.job_data_supervise_container);
        jobContainer = view.findViewById(R.id.job_data_job_container);
        drivingContainer = view.findViewById(R.id.job_data_driving_container);


        inspectCardView = (RegisterItemCellFillinView) view.findViewById(R.id.jobdata_supervisecardnum);

        // Only the inspect card cell has its title replaced, with HTML-formatted text from a
        // string resource. The other two cells keep the titles from their layout.
        TextView titleView = (TextView) inspectCardView.findViewById(R.id.cell_title);
        titleView.setText(Html.fromHtml(getString(R.string.jobinfo_cardnum)));

        jobQualificationView = (RegisterItemCellFillinView) view.findViewById(R.id.jobdata_jobecardnum);
        drivingPermissionView = (RegisterItemCellFillinView) view.findViewById(R.id.jobdata_drivingnum);

        inspectCardPicView = (UploadInfoView) view.findViewById(R.id.jobdata_update_supervisecardnum);
        // Request code 4 must match the inspect card cases in onActivityResult and
        // onUploadSuccess. The fragment is passed twice, presumably as host and as upload
        // callback.
        inspectCardPicView.bindFragment(this, this, 4);

        jobQualificationPicView = (UploadInfoView) view.findViewById(R.id.jobdata_upload_jobecarddate);
        // Request code 5 ties this view to the job qualification cases.
        jobQualificationPicView.bindFragment(this, this, 5);

        drivingPermissionPicView = (UploadInfoView) view.findViewById(R.id.jobdata_upload_drivingnum);
        // Request code 6 ties this view to the driving permission cases.
        drivingPermissionPicView.bindFragment(this, this, 6);
    }
}
