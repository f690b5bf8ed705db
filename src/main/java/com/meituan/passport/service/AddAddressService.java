package com.meituan.passport.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.ResultConverter;
import com.meituan.passport.handler.chain.ChainBuilder;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.LoginExceptionHandler;
import com.meituan.passport.handler.exception.RetryExceptionHandler;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.request.AddressRequest;
import com.meituan.passport.utils.ApiClientProvider;

/**
 * Saves an address of the signed-in user: adds it, or edits the one that the request's address id
 * names. Nothing is sent while no user is signed in.
 */
public class AddAddressService extends NetWorkService<AddressRequest, Address> {

    @Override
    public void submit() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || request == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        if (!userCenter.isLogin()) {
            return;
        }
        Boolean isDefault = request.isDefault.getValue();
        ExceptionHandler errorHandler = (ExceptionHandler) ChainBuilder.create()
                .append(new RetryExceptionHandler(activity, null))
                .append(new LoginExceptionHandler(activity, null))
                .build();
        ResultConverter.create()
                .setErrorHandler(errorHandler)
                .setFragmentManager(activity.getSupportFragmentManager())
                .setObservable(ApiClientProvider.getApiService().saveAddress(userCenter.getUser().token,
                        request.addressId.getValue(), request.name.getValue(), request.phone.getValue(),
                        request.provinceId.getValue(), request.cityId.getValue(), request.districtId.getValue(),
                        request.address.getValue(), request.zipCode.getValue(), isDefault != null && isDefault))
                .setCallback(getCallback())
                .execute();
    }
}
