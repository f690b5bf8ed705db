/*
 * Edits the vehicle step of driver registration: city, company, plate, registration time, owner
 * and two uploaded pictures, all kept in the RegisterDriverInfo reached through the listener's
 * DriverInfoHolder. City and company come back from picker activities through onActivityResult and
 * are written to that info at once, and pictures are written by onUploadSuccess. The three typed
 * values are copied only when saveData runs. Pressing done saves, checks completeness and
 * server-flagged fields, compares the city with the last known location, then asks the server to
 * check the plate before handing on through loadConfigAndGo. Nearly every method first asks
 * PatchProxy.isSupport and, when it returns true, runs accessDispatch instead of its own body.
 */
package com.meituan.taxi.android.ui.driverinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.carinfo.DriveCity;
import com.meituan.taxi.android.model.carinfo.RegisterDriverInfo;
import com.meituan.taxi.android.model.carinfo.TaxiCompany;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.taxi.android.network.api.IRegistrationService;
import com.meituan.taxi.android.ui.driverinfo.selectcity.SelectCityActivity;
import com.meituan.taxi.android.ui.driverinfo.selectcompany.SelectCompanyActivity;
import com.meituan.taxi.android.ui.driverinfo.widget.CarbasicInfoView;
import com.meituan.taxi.android.ui.driverinfo.widget.UploadInfoView;
import com.meituan.taxi.android.ui.widget.SimpleDialogBuilder;
import com.meituan.taxi.android.ui.widget.ToastUtils;
import com.meituan.taxi.android.util.FormStateUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives done-button clicks through OnClickListener and upload results through CarInfoCallback.
 * The views are bound in onViewCreated, so every method that touches them relies on that having
 * run first.
 */
public class EditCarInfoFragment extends EditBaseFragment
        implements View.OnClickListener, DriverInfoContracts.CarInfoCallback {
    /**
     * Read by each PatchProxy.isSupport call of this class; when isSupport returns false, the code
     * after the check runs as written. The anonymous callbacks declare their own field of the same
     * name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CarbasicInfoView carBasicInfoView;
    private UploadInfoView drivingLicenseUploadView;
    private UploadInfoView carPhotoUploadView;
    /**
     * Shown by onRegisterTimeClick; it reports the chosen registration time as a string through
     * PhotoChooser.TimeCallback. A new one is created on each onViewCreated.
     */
    private PhotoChooser registerTimeChooser;
    private View doneButton;
    // Keys of the fields flagged by the server that have not been corrected yet
    private Set<String> errorFields;

    /**
     * Starts with no flagged fields; restoreParams records them later.
     */
    public EditCarInfoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79c13b796e1de344a07a3a189c0404d5",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79c13b796e1de344a07a3a189c0404d5", new Class[0],
                    Void.TYPE);
        } else {
            errorFields = new HashSet<>();
        }
    }

    /**
     * Takes no arguments; the fragment gets its data afterwards through restoreData and
     * restoreParams.
     */
    public static EditCarInfoFragment newInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "92748e8a12364c2c6e4a17f210980860",
                4611686018427387904L, new Class[0], EditCarInfoFragment.class) ?
                (EditCarInfoFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                        "92748e8a12364c2c6e4a17f210980860", new Class[0], EditCarInfoFragment.class) :
                new EditCarInfoFragment();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b7a28b1e086d30de91714a5529c000a3",
                4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b7a28b1e086d30de91714a5529c000a3",
                    new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the done button is handled; any other id returns without action.
        switch (view.getId()) {
            case R.id.btn_done:
                // Without a listener there is no DriverInfoHolder to save into or validate, so the
                // click is ignored.
                if (this.listener != null) {
                    // Typed values are copied into the info first, so the checks below see what is
                    // on screen now rather than what was last saved.
                    saveData(this.listener.getDriverInfoHolder());
                    // A second redirect check, with its own key, can end the handling here right
                    // after the save.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "015762914b0ddcb95faf57bd712a17fc",
                            4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "015762914b0ddcb95faf57bd712a17fc",
                                new Class[0], Void.TYPE);
                        return;
                    }
                    // All fields must be filled in and no server-flagged field may be left
                    boolean isComplete;
                    // When audit info is present, any key still in errorFields blocks submission
                    // before the emptiness checks run. For example, "carPic" recorded by
                    // restoreParams and not yet cleared by a new upload gives the error-still
                    // toast.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd9b3cc8b7a55c8bb4011bfae7a273e9",
                            4611686018427387904L, new Class[0], Boolean.TYPE)) {
                        isComplete = ((Boolean) PatchProxy
                                .accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd9b3cc8b7a55c8bb4011bfae7a273e9",
                                        new Class[0], Boolean.TYPE)).booleanValue();
                    } else if (this.listener.getAuditInfo() != null && this.errorFields.size() > 0) {
                        ToastUtils.show(getContext(), R.string.edit_info_toast_error_still);
                        isComplete = false;
                    } else {
                        RegisterDriverInfo info = this.listener.getDriverInfoHolder().getDriverInfo();
                        // All seven values must be non-empty. TextUtils.isEmpty treats null and ""
                        // alike, so a company cleared to null by a city change fails here until a
                        // company is picked again.
                        if (TextUtils.isEmpty(info.companyName) ||
                                TextUtils.isEmpty(info.cityName) || TextUtils.isEmpty(info.plateNO) || TextUtils
                                .isEmpty(info.carRegisterTime) || TextUtils
                                .isEmpty(info.carOwner) || TextUtils.isEmpty(info.carLicensePic) || TextUtils
                                .isEmpty(info.carPic)) {
                            ToastUtils.show(getContext(), R.string.edit_info_toast_not_complete);
                            isComplete = false;
                        } else {
                            isComplete = true;
                        }
                    }
                    if (isComplete) {
                        // The chosen city has to match the current location, otherwise the user must confirm
                        boolean isSameCity;
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e97f304e5ad8f53d3a5aeade66a6803",
                                4611686018427387904L, new Class[0], Boolean.TYPE)) {
                            isSameCity = ((Boolean) PatchProxy
                                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e97f304e5ad8f53d3a5aeade66a6803",
                                            new Class[0], Boolean.TYPE)).booleanValue();
                        } else {
                            RegisterDriverInfo info = this.listener.getDriverInfoHolder().getDriverInfo();
                            // Uses the last location already held by the client rather than
                            // requesting a fresh one.
                            QcsLocation location = LocationService.getLocationClient(getContext()).getLastLocation();
                            // A missing location is handled like a mismatch, so the user is asked
                            // to confirm. City names are compared as exact strings.
                            if (location != null && TextUtils.equals(location.getCityName(), info.cityName)) {
                                isSameCity = true;
                            } else {
                                // Continue routes to onContinueClick, which runs the plate check
                                // anyway. The reset button has no listener, so no check runs and
                                // the user stays on the form.
                                new SimpleDialogBuilder(getContext()).setTitle(R.string.hint)
                                        .setMessage(R.string.car_info_city_different)
                                        .setPositiveButton(R.string.edit_info_btn_continue,
                                                (dialog, which) -> onContinueClick(this, dialog, which))
                                        .setNegativeButton(R.string.edit_info_btn_reset, null).show();
                                isSameCity = false;
                            }
                        }
                        // On a mismatch this returns without checking; the plate check then only
                        // runs later through the dialog's continue button.
                        if (isSameCity) {
                            checkPlateNumber();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1bcfab62140cb4e99217a602f6cef000",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1bcfab62140cb4e99217a602f6cef000", new Class[0],
                    Void.TYPE);
        } else if (this.listener != null) {
            // Skipped when no listener is attached. The indicator order 2 is passed to the host as
            // is.
            this.listener.setTitle(getActivity().getString(R.string.edit_info_car));
            this.listener.setIndicatorOrder(2);
        }
    }

    @Override
    public final void saveData(DriverInfoHolder driverInfoHolder) {
        if (PatchProxy.isSupport(new Object[]{driverInfoHolder}, this, changeQuickRedirect, false, "7efb651715aafb1438f8717f99a23a5b",
                4611686018427387904L, new Class[]{DriverInfoHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driverInfoHolder}, this, changeQuickRedirect, false, "7efb651715aafb1438f8717f99a23a5b",
                    new Class[]{DriverInfoHolder.class}, Void.TYPE);
            return;
        }
        // Only plate, registration time and owner are copied. City, company and both picture URLs
        // are written into the same info object when they are picked or uploaded, so they need no
        // copying here. Values are stored exactly as the view returns them, empty or not.
        RegisterDriverInfo info = driverInfoHolder.getDriverInfo();
        String carNumViewValue = this.carBasicInfoView.getCarNumViewValue();
        String carRegisterTimeChooseViewValue = this.carBasicInfoView.getCarRegisterTimeChooseViewValue();
        String carOwnerFillinViewValue = this.carBasicInfoView.getCarOwnerFillinViewValue();
        info.plateNO = carNumViewValue;
        info.carRegisterTime = carRegisterTimeChooseViewValue;
        info.carOwner = carOwnerFillinViewValue;
    }

    @Override
    public final void restoreData(DriverInfoHolder driverInfoHolder) {
        if (PatchProxy.isSupport(new Object[]{driverInfoHolder}, this, changeQuickRedirect, false, "9c4780bb3e247f33433b7ff956282fd8",
                4611686018427387904L, new Class[]{DriverInfoHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{driverInfoHolder}, this, changeQuickRedirect, false, "9c4780bb3e247f33433b7ff956282fd8",
                    new Class[]{DriverInfoHolder.class}, Void.TYPE);
            return;
        }
        // Writes into the bound views, so onViewCreated must already have run. Empty stored values
        // are skipped, so such a field keeps whatever the view already shows.
        RegisterDriverInfo info = driverInfoHolder.getDriverInfo();
        if (!TextUtils.isEmpty(info.cityName)) {
            this.carBasicInfoView.setCarcityChooseViewValue(info.cityName);
        }
        if (!TextUtils.isEmpty(info.companyName)) {
            this.carBasicInfoView.setCarCompanyChooseViewValue(info.companyName);
        }
        if (!TextUtils.isEmpty(info.plateNO)) {
            this.carBasicInfoView.setCarNumViewValue(info.plateNO);
        }
        if (!TextUtils.isEmpty(info.carRegisterTime)) {
            this.carBasicInfoView.setCarRegisterTimeChooseViewValue(info.carRegisterTime);
        }
        if (!TextUtils.isEmpty(info.carOwner)) {
            this.carBasicInfoView.setCarOwnerFillinViewValue(info.carOwner);
        }
        if (!TextUtils.isEmpty(info.carLicensePic)) {
            // Stored pictures are strings. They are parsed to a Uri for display, whereas an upload
            // shows its local Uri and stores the server URL in the info.
            this.drivingLicenseUploadView.setImage(Uri.parse(info.carLicensePic));
        }
        if (!TextUtils.isEmpty(info.carPic)) {
            this.carPhotoUploadView.setImage(Uri.parse(info.carPic));
        }
    }

    @Override
    public final void restoreParams(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "bcb9a69618af79f5bf513f9e6281096a",
                4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "bcb9a69618af79f5bf513f9e6281096a",
                    new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // The map holds the server's flags. The basic view and FormStateUtil receive errorFields
        // so flagged keys can be recorded there. The two picture keys used here are the same ones
        // onUploadSuccess clears.
        this.carBasicInfoView.applyErrors(map, this.errorFields);
        FormStateUtil.applyError(map, "carLicensePic", this.drivingLicenseUploadView, this.errorFields);
        FormStateUtil.applyError(map, "carPic", this.carPhotoUploadView, this.errorFields);
    }

    @Override
    public final void onUploadSuccess(String picUrl, Uri uri, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{picUrl, uri, Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                "6c3e15529bf324410fbc6beebd14c98a", 4611686018427387904L,
                new Class[]{String.class, Uri.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{picUrl, uri, Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                    "6c3e15529bf324410fbc6beebd14c98a", new Class[]{String.class, Uri.class, Integer.TYPE},
                    Void.TYPE);
            return;
        }
        // The success toast comes before the request code is checked, so it appears even for an
        // unknown code or an empty URL.
        ToastUtils.show(getContext(), getString(R.string.upload_success));
        // Codes 2 and 3 are the ones each upload view was bound with in onViewCreated.
        switch (requestCode) {
            case 2:
                // Both values are needed: the Uri is shown on screen, and the URL goes into the
                // info that the done check reads.
                if (!TextUtils.isEmpty(picUrl) && uri != null) {
                    this.drivingLicenseUploadView.setImage(uri);
                    // Clears this picture's flag, so a corrected upload no longer blocks done.
                    // This assumes a listener is attached.
                    FormStateUtil
                            .clearError(this.listener.getAuditInfo(), "carLicensePic", this.drivingLicenseUploadView, this.errorFields);
                    this.listener.getDriverInfoHolder().getDriverInfo().carLicensePic = picUrl;
                    return;
                }
                return;
            case 3:
                if (!TextUtils.isEmpty(picUrl) && uri != null) {
                    this.carPhotoUploadView.setImage(uri);
                    FormStateUtil
                            .clearError(this.listener.getAuditInfo(), "carPic", this.carPhotoUploadView, this.errorFields);
                    this.listener.getDriverInfoHolder().getDriverInfo().carPic = picUrl;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onUploadFailed(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, "f8c5b0c1a7f77a8e0610f4704d85db07",
                4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false,
                    "f8c5b0c1a7f77a8e0610f4704d85db07", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Only a toast; the view and info keep their previous picture.
            ToastUtils.show(getContext(), getString(R.string.upload_failed));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            @Nullable Bundle bundle) {
        // Inflates the car info layout without a parent; its views are looked up afterwards in
        // onViewCreated.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false,
                "6c1288e94b2e0215503408423bdf82e1", 4611686018427387904L,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ?
                (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false,
                        "6c1288e94b2e0215503408423bdf82e1",
                        new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) :
                layoutInflater.inflate(R.layout.fragment_register_carinfo, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "d9ab9bfdb603f55c2f46be2e2623956f",
                4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "d9ab9bfdb603f55c2f46be2e2623956f",
                    new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Binds views and click routes. This must run before restoreData, restoreParams, saveData
        // or any upload callback, since they all use these fields.
        super.onViewCreated(view, bundle);
        this.registerTimeChooser = new PhotoChooser();
        this.doneButton = view.findViewById(R.id.btn_done);
        this.doneButton.setOnClickListener(this);
        this.drivingLicenseUploadView = (UploadInfoView) view.findViewById(R.id.upload_drivinglicense);
        // The fragment serves as both host and callback, with request code 2 for the driving
        // license and 3 for the car photo. These codes come back through onActivityResult and
        // onUploadSuccess.
        this.drivingLicenseUploadView.bindFragment(this, this, 2);
        this.carPhotoUploadView = (UploadInfoView) view.findViewById(R.id.upload_persionandcar);
        this.carPhotoUploadView.bindFragment(this, this, 3);
        this.carBasicInfoView = (CarbasicInfoView) view.findViewById(R.id.carbaseview);
        // Each lambda forwards to a static helper below, passing this fragment explicitly.
        this.carBasicInfoView.setCarRegisterTimeChooseViewClick(v -> onRegisterTimeClick(this, v));
        this.carBasicInfoView.setCarcityChooseViewClick(v -> onCityClick(this, v));
        this.carBasicInfoView.setCarCompanyChooseViewClick(v -> onCompanyClick(this, v));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent}, this, changeQuickRedirect, false,
                "e71ade064df47b69d470cdf9de7ac730", 4611686018427387904L,
                new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent}, this, changeQuickRedirect, false,
                    "e71ade064df47b69d470cdf9de7ac730", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class},
                    Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed pickers leave everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            DriveCity driveCity;
            TaxiCompany taxiCompany;
            // Codes 2 and 3 come from the upload views and go on to picture editing. Codes 10 and
            // 11 are the city and company pickers started by onCityClick and onCompanyClick.
            switch (requestCode) {
                case 2:
                    this.drivingLicenseUploadView.startPictureEditing();
                    return;
                case 3:
                    this.carPhotoUploadView.startPictureEditing();
                    return;
                case 10:
                    // Assumes a data intent comes back with RESULT_OK; a missing extra leaves
                    // everything unchanged.
                    driveCity = (DriveCity) intent.getParcelableExtra("selected_drive_city");
                    if (driveCity != null) {
                        this.carBasicInfoView.setCarcityChooseViewValue(driveCity.name);
                        this.listener.getDriverInfoHolder().getDriverInfo().cityId = driveCity.id;
                        this.listener.getDriverInfoHolder().getDriverInfo().cityName = driveCity.name;
                        // The chosen city's plate prefix is handed to the plate field.
                        this.carBasicInfoView.setCarPlatePreFix(driveCity.platePrefix);
                        // A new city invalidates the previously chosen company
                        this.carBasicInfoView.setCarCompanyChooseViewValue("");
                        // For example, switching city after a company was set puts companyId back
                        // to 0 and companyName to null. The done check then reports the form
                        // incomplete until a company for the new city is picked.
                        this.listener.getDriverInfoHolder().getDriverInfo().companyId = 0;
                        this.listener.getDriverInfoHolder().getDriverInfo().companyName = null;
                        return;
                    }
                    return;
                case 11:
                    taxiCompany = (TaxiCompany) intent.getParcelableExtra("selected_company");
                    if (taxiCompany != null) {
                        // Both id and name are stored; the name is what the completeness check
                        // reads.
                        this.carBasicInfoView.setCarCompanyChooseViewValue(taxiCompany.companyName);
                        this.listener.getDriverInfoHolder().getDriverInfo().companyId = taxiCompany.companyId;
                        this.listener.getDriverInfoHolder().getDriverInfo().companyName = taxiCompany.companyName;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private void checkPlateNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a661352d3ffee69ef7254cdbdb54d8c",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a661352d3ffee69ef7254cdbdb54d8c", new Class[0],
                    Void.TYPE);
            return;
        }
        // Only the plate is sent. It is the value saved by saveData at the start of the done
        // click.
        RegisterDriverInfo info = this.listener.getDriverInfoHolder().getDriverInfo();
        // The request runs on the io scheduler and delivers on the main thread.
        // bindUntilEvent(DETACH) ends the subscription when the fragment detaches, so callbacks do
        // not reach a detached fragment.
        Observable observable = NetworkServiceProvider.getInstance().getService(IRegistrationService.class)
                .checkPlateNumber(info.plateNO)
                .compose(bindUntilEvent(FragmentEvent.DETACH)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new ApiCallback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onError(ApiException apiError) {
                if (PatchProxy.isSupport(new Object[]{apiError}, this, changeQuickRedirect, false, "cab17f50d7c06de88e7fbdbd03581def",
                        4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiError}, this, changeQuickRedirect, false,
                            "cab17f50d7c06de88e7fbdbd03581def", new Class[]{ApiException.class}, Void.TYPE);
                } else {
                    // After an error the user stays on this step and may press done again.
                    ToastUtils.showError(EditCarInfoFragment.this.getContext(), apiError);
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "7ef6eac2ffb85a041b3bc661a52abcd9",
                        4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "7ef6eac2ffb85a041b3bc661a52abcd9",
                            new Class[]{Object.class}, Void.TYPE);
                } else {
                    // Only a successful check moves the flow on.
                    EditCarInfoFragment.onPlateNumberChecked(EditCarInfoFragment.this);
                }
            }
        });
    }

    public static void onPlateNumberChecked(EditCarInfoFragment editCarInfoFragment) {
        if (PatchProxy.isSupport(new Object[0], editCarInfoFragment, changeQuickRedirect, false, "e61c3ab0079c74a91ee2138b3be91894",
                4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], editCarInfoFragment, changeQuickRedirect, false, "e61c3ab0079c74a91ee2138b3be91894",
                    new Class[0], Void.TYPE);
        } else {
            // Hands control to the host with the values 3 and true as given; nothing else runs
            // here.
            editCarInfoFragment.listener.loadConfigAndGo(3, true);
        }
    }

    public static void onContinueClick(EditCarInfoFragment editCarInfoFragment, DialogInterface dialogInterface, int which) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, Integer.valueOf(which)}, editCarInfoFragment, changeQuickRedirect, false,
                "20bf4984975aefc6fbd1a1c28fe62963", 4611686018427387904L,
                new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, Integer.valueOf(which)}, editCarInfoFragment, changeQuickRedirect, false,
                    "20bf4984975aefc6fbd1a1c28fe62963", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Continue skips only the city match; the plate check still has to pass.
            editCarInfoFragment.checkPlateNumber();
        }
    }

    public static void onRegisterTimeClick(EditCarInfoFragment editCarInfoFragment, View view) {
        if (PatchProxy
                .isSupport(new Object[]{view}, editCarInfoFragment, changeQuickRedirect, false, "d59bdedbe60daab3249672c3dc84e393",
                        4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, editCarInfoFragment, changeQuickRedirect, false,
                    "d59bdedbe60daab3249672c3dc84e393", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The chooser is shown with the fragment's FragmentManager. The selected string goes only
        // into the view and reaches the info when saveData next runs.
        editCarInfoFragment.registerTimeChooser.show(editCarInfoFragment.getFragmentManager(), new PhotoChooser.TimeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onTimeSelected(String time) {
                if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, "9d54611d3ad7ef2b24d070afe3749d4e",
                        4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false,
                            "9d54611d3ad7ef2b24d070afe3749d4e", new Class[]{String.class}, Void.TYPE);
                } else {
                    EditCarInfoFragment.getCarInfoView(editCarInfoFragment)
                            .setCarRegisterTimeChooseViewValue(time);
                }
            }
        });
    }

    public static void onCityClick(EditCarInfoFragment editCarInfoFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, editCarInfoFragment, changeQuickRedirect, false, "06608031a0c0d309c57577ebe473073a",
                4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, editCarInfoFragment, changeQuickRedirect, false,
                    "06608031a0c0d309c57577ebe473073a", new Class[]{View.class}, Void.TYPE);
        } else {
            // The result comes back to onActivityResult with code 10.
            editCarInfoFragment.startActivityForResult(new Intent(editCarInfoFragment.getContext(), SelectCityActivity.class), 10);
        }
    }

    public static void onCompanyClick(EditCarInfoFragment editCarInfoFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, editCarInfoFragment, changeQuickRedirect, false, "c4270c2e6008992a2a862c6bc8c9e9fe",
                4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, editCarInfoFragment, changeQuickRedirect, false,
                    "c4270c2e6008992a2a862c6bc8c9e9fe", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Companies are listed per city, so a city has to be chosen first
        long cityId = editCarInfoFragment.listener.getDriverInfoHolder().getDriverInfo().cityId;
        // A cityId of 0 counts as no city chosen, and then only a toast is shown. Otherwise the id
        // goes as the "city_id" extra, and the result returns with code 11.
        if (cityId != 0) {
            Intent intent = new Intent(editCarInfoFragment.getContext(), SelectCompanyActivity.class);
            intent.putExtra("city_id", cityId);
            editCarInfoFragment.startActivityForResult(intent, 11);
            return;
        }
        ToastUtils.show(editCarInfoFragment.getContext(), editCarInfoFragment.getString(R.string.please_first_choose_city));
    }

    public static CarbasicInfoView getCarInfoView(EditCarInfoFragment editCarInfoFragment) {
        // Lets the anonymous time callback in onRegisterTimeClick reach the basic info view.
        return editCarInfoFragment.carBasicInfoView;
    }
}
