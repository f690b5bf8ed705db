/*
 * A screen that lets a logged-in user edit their user name and send it to the passport API.
 * onCreate inflates the layout, fills the field with the current name and wires the input and
 * submit button to helper objects; the submit action reaches onClick through dispatchClick.
 * onClick builds the modify request with the user's token and hands it to ResultConverter with
 * resume and exception chains and a success callback. applyUserUpdate writes a returned name into
 * the stored user, confirms and closes the page, and isNameLengthValid applies a weighted length
 * rule. Every method except dispatchClick first asks PatchProxy.isSupport and, when it answers
 * true, forwards through accessDispatch instead of running its own body.
 */
package com.meituan.passport.addifun.information;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.R;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.converter.ResultConverter;
import com.meituan.passport.handler.chain.ChainBuilder;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.LoginExceptionHandler;
import com.meituan.passport.handler.exception.RetryExceptionHandler;
import com.meituan.passport.handler.resume.ResumeChain;
import com.meituan.passport.handler.resume.ResumeRequest;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.ClickTracker;
import com.meituan.passport.utils.ApiClientProvider;
import com.meituan.passport.utils.PassportUtils;
import com.meituan.passport.utils.SnackbarUtils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class ModifyUserNameActivity extends BaseActivity {
    /**
     * Static and shared by every PatchProxy check in this class, so it affects all instances at
     * once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private PassportButton submitButton;
    private PassportEditText nameInput;
    /**
     * Assigned only in onCreate; onClick and applyUserUpdate rely on it, so they must not run
     * before onCreate.
     */
    private UserCenter userCenter;

    public ModifyUserNameActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13b83423140581196d6f07e112f1c2f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13b83423140581196d6f07e112f1c2f6", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0d20255865eeb3d497c4ebe3992e4cf6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0d20255865eeb3d497c4ebe3992e4cf6", new Class[]{Bundle.class}, Void.TYPE);
            // When the call is forwarded, none of the setup below runs, so the fields stay null.
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_user_modify_username);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        this.userCenter = UserCenter.getInstance(this);
        this.nameInput = (PassportEditText) findViewById(R.id.user_name);
        this.submitButton = (PassportButton) findViewById(R.id.submit);
        // The button is tied to the field before the enabler and click action are set.
        this.submitButton.bindEditText(this.nameInput);
        this.nameInput.setEnableControler(InputEnabler.create(this));
        this.submitButton.setClickAction(Operator.create(this));
        // When no one is logged in the field starts empty rather than failing on a missing user.
        String username = this.userCenter.isLogin() ? this.userCenter.getUser().username : "";
        this.nameInput.setText(username);
        // Puts the cursor after the prefilled name; the length comes from the same expression as
        // the text set just above, so the index never exceeds the text length.
        this.nameInput.setSelection(((this.userCenter.isLogin() ? this.userCenter.getUser().username : "").length()));
    }

    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6b1901eeb92cb41bd5d71fa431ef6db5", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6b1901eeb92cb41bd5d71fa431ef6db5", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The keyboard is hidden before any check, so it closes even when no request goes out.
        ClickTracker.hideSoftInput(this, this.nameInput);
        // A second redirect check that can end the click before a request is built.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "802717c286e4208a3bb094f2621ab472", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "802717c286e4208a3bb094f2621ab472", new Class[0], Void.TYPE);
            return;
        }
        ResponseCallback callback = ModifySuccessCallback.create(this);
        // The name is sent exactly as typed; nothing here trims it or checks its length.
        String newUserName = this.nameInput.getText().toString();
        if (PatchProxy.isSupport(new Object[]{callback, this, newUserName}, null, PassportUtils.changeQuickRedirect, true, "4a686e5c724728799dcbe956a65d1bb7", 4611686018427387904L, new Class[]{ResponseCallback.class, FragmentActivity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, this, newUserName}, null, PassportUtils.changeQuickRedirect, true, "4a686e5c724728799dcbe956a65d1bb7", new Class[]{ResponseCallback.class, FragmentActivity.class, String.class}, Void.TYPE);
        } else if (this != null && !isFinishing()) {
            UserCenter m_userCenter = UserCenter.getInstance(this);
            // When the user is not logged in the click does nothing and shows no message.
            if (m_userCenter != null && m_userCenter.isLogin()) {
                ResumeChain resumer = (ResumeChain) ChainBuilder.create().append(new ResumeRequest(this, newUserName)).build();
                // Handlers are appended in order, retry first and login second, so the chain holds
                // them in that order.
                ExceptionHandler exceptionCaller = (ExceptionHandler) ChainBuilder.create().append(new RetryExceptionHandler(this, null)).append(new LoginExceptionHandler(this, null)).build();
                // The stored user's token goes with the new name, tying the change to the current
                // session.
                Observable<User> modify = ApiClientProvider.getApiService().modifyUserName(m_userCenter.getUser().token, newUserName);
                // All handlers, the fragment manager, the request and the callback are set before
                // execute, the last call in the builder chain.
                ResultConverter.create().setResumeHandler(resumer).setErrorHandler(exceptionCaller).setFragmentManager(getSupportFragmentManager()).setObservable(modify).setCallback(callback).execute();
            }
        }
    }

    // Entry point for the submit button's click action.
    public static void dispatchClick(ModifyUserNameActivity activity, View view) {
        activity.onClick(view);
    }

    /**
     * Static with the activity passed in, so it reads the activity's private fields directly; a
     * null user leaves the page open and unchanged.
     */
    public static void applyUserUpdate(ModifyUserNameActivity activity, User user) {
        if (PatchProxy.isSupport(new Object[]{user}, activity, changeQuickRedirect, false, "031c26535c31e2b9fee79d9f05edf626", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, activity, changeQuickRedirect, false, "031c26535c31e2b9fee79d9f05edf626", new Class[]{User.class}, Void.TYPE);
        } else if (user != null) {
            User current = activity.userCenter.getUser();
            // Only the username is copied from the response; every other field of the stored user
            // keeps its current value.
            current.username = user.username;
            activity.userCenter.updateUser(current);
            SnackbarUtils.make(activity.submitButton, R.string.passport_user_info_modify_success).show();
            // RESULT_OK lets the caller tell the name changed.
            activity.setResult(Activity.RESULT_OK);
            // The result is set before closePage, so the caller sees RESULT_OK.
            activity.closePage();
        }
    }

    /**
     * True when the weighted length is at least 4, where each character in a wide block counts as
     * 2. For example "abc" gives 3 and fails, two CJK ideographs give 2 + 2 = 4 and pass, and an
     * empty field gives 0 and fails.
     */
    public static boolean isNameLengthValid(ModifyUserNameActivity modifyUserNameActivity, Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, modifyUserNameActivity, changeQuickRedirect, false, "82e036190511774f0c591a007cb96e32", 4611686018427387904L, new Class[]{Editable.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{s}, modifyUserNameActivity, changeQuickRedirect, false, "82e036190511774f0c591a007cb96e32", new Class[]{Editable.class}, Boolean.TYPE)).booleanValue();
        }
        String text = s.toString();
        int weightedLength;
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "ac023fc5dd0f422613b87b60769b624d", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            weightedLength = ((Integer) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "ac023fc5dd0f422613b87b60769b624d", new Class[]{String.class}, Integer.TYPE)).intValue();
        } else {
            // CJK characters and full-width punctuation count twice
            int length = text.length();
            int wideCount = 0;
            // Counts UTF-16 units, so a character outside the basic plane adds 2 through its two
            // surrogate units, whose blocks are not in the wide list.
            for (int index = 0; index < length; index++) {
                char ch = text.charAt(index);
                boolean isWide;
                if (PatchProxy.isSupport(new Object[]{new Character(ch)}, null, ClickTracker.changeQuickRedirect, true, "5f74fda9bc8c04c0245b737ac0a4eeb2", 4611686018427387904L, new Class[]{Character.TYPE}, Boolean.TYPE)) {
                    isWide = ((Boolean) PatchProxy.accessDispatch(new Object[]{new Character(ch)}, null, ClickTracker.changeQuickRedirect, true, "5f74fda9bc8c04c0245b737ac0a4eeb2", new Class[]{Character.TYPE}, Boolean.TYPE)).booleanValue();
                } else {
                    Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
                    isWide = block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                            || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                            || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                            || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                            || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                            || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
                }
                if (isWide) {
                    wideCount++;
                }
            }
            // For "ab" plus one CJK ideograph: length 3 and wideCount 1 give 4.
            weightedLength = length + wideCount;
        }
        return weightedLength >= 4;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "72c846f0fe4a9d219bd3c265a5d4b152", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "72c846f0fe4a9d219bd3c265a5d4b152", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
