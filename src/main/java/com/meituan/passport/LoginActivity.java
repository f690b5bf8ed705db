package com.meituan.passport;

import android.os.Bundle;
import android.view.ViewGroup;

import com.meituan.passport.clickaction.ClickActionHelper;
import com.meituan.passport.clickaction.ParamSupplier;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.AccountLoginRequest;
import com.meituan.passport.service.AccountLoginService;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;

/**
 * The passport sign-in screen that the app's login screens extend; they follow the sign-in through
 * UserCenter's login events. Its form signs in by mobile number and password: the button runs the
 * account sign-in (AccountLoginService) with what is typed when it is pressed, and a sign-in that
 * succeeds signs the user in and closes the screen.
 */
public class LoginActivity extends BaseActivity {

    /** The country code of a number typed without one. */
    private static final String DEFAULT_COUNTRY_CODE = "86";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_login);
        ViewGroup container = (ViewGroup) findViewById(R.id.activity_container);
        getLayoutInflater().inflate(R.layout.passport_login_form, container, true);
        PassportEditText mobileInput = (PassportEditText) findViewById(R.id.passport_login_mobile);
        PassportEditText passwordInput = (PassportEditText) findViewById(R.id.passport_login_password);
        PassportButton submit = (PassportButton) findViewById(R.id.passport_login_submit);
        submit.bindEditText(mobileInput);
        submit.bindEditText(passwordInput);

        ParamSupplier<String> number = ClickActionHelper.create(mobileInput.getParamAction());
        AccountLoginRequest request = new AccountLoginRequest();
        request.mobileParam = () -> new Mobile(number.getValue().trim(), DEFAULT_COUNTRY_CODE);
        request.password = ClickActionHelper.create(passwordInput.getParamAction());
        AccountLoginService loginService = new AccountLoginService();
        loginService.attach(this);
        loginService.setRequest(request);
        submit.setClickAction(loginService);
    }
}
