/*
 * onCreate reads the request code, loadInfo fills callPackage with the server's ways to verify,
 * and onNextVerify shows one way's page, either as a dialog or by replacing the content. Pages
 * report back through the ActionCallback and YodaCallback methods. Another way advances the shown
 * index, and every outcome ends in end, which broadcasts once and finishes. Country picks go from
 * a pushed country page to the registered operators.
 */
package com.meituan.android.yoda.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.CallPackage;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.CountryCodeListenerHolder;
import com.meituan.android.yoda.callbacks.SmsCallback;
import com.meituan.android.yoda.fragment.BaseDialogFragment;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.CompleteBirthdayFragment;
import com.meituan.android.yoda.fragment.CompletePhoneFragment;
import com.meituan.android.yoda.fragment.CountryCodeFragment;
import com.meituan.android.yoda.fragment.HistoryAddressFragment;
import com.meituan.android.yoda.fragment.InfoErrorDialogFragment;
import com.meituan.android.yoda.fragment.MerchantTradeNumber;
import com.meituan.android.yoda.fragment.SliderDialogFragment;
import com.meituan.android.yoda.fragment.SmsFragment;
import com.meituan.android.yoda.fragment.TradeNumberFragment;
import com.meituan.android.yoda.fragment.VoiceFragment;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.CountryCodeListener;
import com.meituan.android.yoda.interfaces.Operator;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.SchemeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The verify page that the link {@code yoda://www.meituan.com/v2/verify?requestCode=..} opens: it asks
 * the verification server which check the request code needs, shows that check's page, takes the
 * pages' outcomes (next check, another way, country pick, help page, pass, cancel, failure) and at
 * the end sends the result that {@link SchemeUtil}'s receiver reads ({@code com.meituan.android.yoda.result}:
 * errorCode 1 with the responseCode, 0 for a cancel, -1 with the error).
 */
public class YodaVerifyActivity extends AppCompatActivity
        implements ActionCallback, YodaCallback<String>, CountryCodeListenerHolder, SmsCallback {
    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process get
     * the result.
     */
    public static final String RESULT_ACTION = "com.meituan.android.yoda.result";
    /** The pages' actions that the host takes: a country to pick, a help page, another way. */
    public static final int ACTION_COUNTRY_CODE = 2147483643;
    /**
     * onAction compares against these three values and ignores any other action.
     */
    public static final int ACTION_WEB_PAGE = 2147483644;
    public static final int ACTION_OTHER_WAY = 2147483645;

    /** Each check's page, by the verify type that the page gives itself. */
    private static final Map<Integer, Class<? extends Fragment>> PAGES = new HashMap<>();

    static {
        // A type missing from this map makes onNextVerify fail the whole verification instead of
        // skipping that way.
        PAGES.put(1, SmsFragment.class);
        PAGES.put(40, VoiceFragment.class);
        PAGES.put(71, SliderDialogFragment.class);
        PAGES.put(79, HistoryAddressFragment.class);
        PAGES.put(87, CompletePhoneFragment.class);
        PAGES.put(89, CompleteBirthdayFragment.class);
        PAGES.put(90, TradeNumberFragment.class);
        PAGES.put(97, MerchantTradeNumber.class);
    }

    /**
     * Null when the link or its parameter is absent; then nothing loads, and back cancels with a
     * null code.
     */
    private String requestCode;
    /**
     * Non-dialog pages get this same object, so what loadInfo stores is what they read.
     */
    private final CallPackage callPackage = new CallPackage();
    /**
     * Index of the option on screen, -1 before any; another way moves to shown + 1, and stepping
     * past the last option fails.
     */
    private int shown = -1;
    /**
     * Guards end so a late callback after a cancel or failure sends no second result.
     */
    private boolean ended;
    /**
     * Receivers of country picks, kept in the order they were added.
     */
    private final List<Operator> operators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        requestCode = link == null ? null : link.getQueryParameter("requestCode");
        if (requestCode != null) {
            loadInfo();
        }
    }

    /** Asks the server which check the request code needs; a refusal offers another try or a cancel. */
    private void loadInfo() {
        NetworkClient.getInstance().fetchInfo(requestCode, 0, null, new ResultCallback<YodaResult>() {
            @Override
            public void onSuccess(String code, @NonNull YodaResult result) {
                // The answer arrives after an asynchronous request; a closing page ignores it.
                if (isFinishing()) {
                    return;
                }
                callPackage.result = result;
                // Cleared so a refresh after an error does not append to the earlier options.
                callPackage.verifyTypes.options.clear();
                // verifyTypes must be a list of lists of numbers, each inner list one way.
                // Example: [[1],[40,71]] gives two options, and index 1 shows VoiceFragment from
                // its first type 40. Anything but a list leaves no options, so onNextVerify(0)
                // fails.
                Object ways = result.data.get("verifyTypes");
                if (ways instanceof List) {
                    for (Object way : (List<?>) ways) {
                        List<Integer> types = new ArrayList<>();
                        for (Object type : (List<?>) way) {
                            types.add(((Number) type).intValue());
                        }
                        callPackage.verifyTypes.options.add(types);
                    }
                }
                onNextVerify(code, 0, null);
            }

            @Override
            public void onError(String code, @NonNull Error error) {
                if (isFinishing()) {
                    return;
                }
                // Cancel broadcasts errorCode 0; refresh repeats loadInfo with the same request
                // code.
                InfoErrorDialogFragment.newInstance(error.message, getString(android.R.string.cancel),
                        v -> onCancel(code), getString(R.string.yoda_refresh), v -> loadInfo())
                        .show(getSupportFragmentManager(), "info_error");
            }
        });
    }

    @Override
    public void onNextVerify(String code, int index, Bundle data) {
        // Also covers an empty option list.
        if (index < 0 || index >= callPackage.verifyTypes.options.size()) {
            onFailure(code, new Error(-1, "no such way to verify: " + index));
            return;
        }
        // Only the first type of a way chooses its page.
        int type = callPackage.verifyTypes.options.get(index).get(0);
        Class<? extends Fragment> page = PAGES.get(type);
        if (page == null) {
            onFailure(code, new Error(-1, "no page for verify type " + type));
            return;
        }
        shown = index;
        Fragment fragment;
        try {
            // Needs a public no-argument constructor on every page class.
            fragment = page.newInstance();
        } catch (ReflectiveOperationException e) {
            onFailure(code, new Error(-1, String.valueOf(e)));
            return;
        }
        Bundle args = new Bundle();
        args.putString(BaseFragment.KEY_REQUEST_CODE, code);
        args.putInt(BaseFragment.KEY_ACTION, type);
        fragment.setArguments(args);
        // Dialog pages show above the current content and return before callPackage is set, so
        // they do not receive it.
        if (fragment instanceof BaseDialogFragment) {
            ((BaseDialogFragment) fragment).show(getSupportFragmentManager(), "verify");
            return;
        }
        ((BaseFragment) fragment).callPackage = callPackage;
        // Replace without a back stack entry, so back on a verify page reaches the cancel branch
        // of onBackPressed. commitAllowingStateLoss lets this run from a network callback after
        // state was saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "verify").commitAllowingStateLoss();
    }

    @Override
    public void onAction(String code, int action, Bundle data) {
        if (action == ACTION_COUNTRY_CODE) {
            // Pushed on the back stack so back, or the pick listener's popBackStack, returns to
            // the verify page.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CountryCodeFragment())
                    .addToBackStack("country").commitAllowingStateLoss();
        } else if (action == ACTION_WEB_PAGE && data != null) {
            // The key is read as spelled here; a null data bundle is ignored.
            SchemeUtil.openKNBPage(this, data.getString("wenview_url"));
        } else if (action == ACTION_OTHER_WAY) {
            onNextVerify(code, shown + 1, data);
        }
    }

    @Override
    public void onSuccess(String code, String responseCode) {
        end(new Intent(RESULT_ACTION).putExtra("errorCode", 1).putExtra("responseCode", responseCode));
    }

    @Override
    public void onCancel(String code) {
        end(new Intent(RESULT_ACTION).putExtra("errorCode", 0));
    }

    @Override
    public void onFailure(String code, Error error) {
        end(new Intent(RESULT_ACTION).putExtra("errorCode", -1).putExtra("error", error));
    }

    @Override
    public void onError(String code, @NonNull Error error) {
        // Routes YodaCallback errors through the same failure result.
        onFailure(code, error);
    }

    /** Sends the verification's result once and closes the page. */
    private void end(Intent result) {
        if (ended) {
            return;
        }
        ended = true;
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open country page is popped first; otherwise back cancels the verification.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            onCancel(requestCode);
        }
    }

    @Override
    public List<CountryCodeListener> getCountryCodeListeners() {
        // Each call builds a new listener. Operators are iterated over a copy, so one can remove
        // itself during the callback without a ConcurrentModificationException.
        return Collections.singletonList(country -> {
            for (Operator operator : new ArrayList<>(operators)) {
                operator.onCountrySelected(country);
            }
            // Closes the country page after every operator has heard the pick.
            getSupportFragmentManager().popBackStack();
        });
    }

    @Override
    public void addOperator(Operator operator) {
        // Duplicates are skipped so an operator hears each pick once.
        if (!operators.contains(operator)) {
            operators.add(operator);
        }
    }

    @Override
    public void removeOperator(Operator operator) {
        operators.remove(operator);
    }
}
