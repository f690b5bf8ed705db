package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.CallPackage;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.CountryCodeListenerHolder;
import com.meituan.android.yoda.callbacks.SmsCallback;
import com.meituan.android.yoda.interfaces.Operator;
import com.meituan.android.yoda.interfaces.CountryCodeListener;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.view.TextInputView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YodaVerifyPagesTest {

    /** The verification host: an activity that shows a page and hears its outcome. */
    public static class Host extends FragmentActivity implements ActionCallback, CountryCodeListenerHolder, SmsCallback {
        Bundle action;
        int actionCode;
        final List<Operator> operators = new ArrayList<>();
        final List<String[]> picked = new ArrayList<>();

        @Override
        public List<CountryCodeListener> getCountryCodeListeners() {
            return Collections.singletonList(picked::add);
        }

        @Override
        public void onNextVerify(String requestCode, int index, Bundle data) {
        }

        @Override
        public void onAction(String requestCode, int action, Bundle data) {
            this.action = data;
            this.actionCode = action;
        }

        @Override
        public void addOperator(Operator operator) {
            operators.add(operator);
        }

        @Override
        public void removeOperator(Operator operator) {
            operators.remove(operator);
        }

        @Override
        public void onSuccess(String requestCode, String token) {
        }

        @Override
        public void onCancel(String requestCode) {
        }

        @Override
        public void onFailure(String requestCode, Error error) {
        }
    }

    private static <T extends Fragment> T show(Host host, T page) {
        Bundle args = new Bundle();
        args.putString(BaseFragment.KEY_REQUEST_CODE, "req-9");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void birthdayPageTakesAFullDateAndSendsItForVerification() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CompleteBirthdayFragment page = show(host, new CompleteBirthdayFragment());
        View root = page.getView();
        EditText input = root.findViewById(R.id.yoda_completebirthday_editText);
        View next = root.findViewById(R.id.yoda_completebirthday_verify_next);
        View clear = root.findViewById(R.id.yoda_completebirthday_clear_phone);
        assertEquals("req-9", page.requestCode);

        input.setText("1990");
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertFalse(next.isEnabled());
        input.setText("19900101");
        assertTrue(next.isEnabled());

        // No verification server here: the request fails, the page stays for another try with an
        // empty field, and next is off again.
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", input.getText().toString());
        assertFalse(next.isEnabled());
        assertTrue(input.isEnabled());
        assertEquals(View.GONE, clear.getVisibility());
        assertFalse(page.isLoading());
    }

    @Test
    public void descriptionPageShowsItsTextAndIsKeptAcrossConfigurationChanges() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DescriptionFragment page = show(host, new DescriptionFragment());
        TextView text = (TextView) ((ViewGroup) page.getView()).getChildAt(0);
        assertEquals(host.getString(R.string.yoda_description_text), text.getText().toString());
        assertTrue(page.getRetainInstance());
        page.onVisibilityChanged(true);
    }

    @Test
    public void tradeNumberPageSendsTheNumberAndItsTipOpensTheHelpPage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TradeNumberFragment page = show(host, new TradeNumberFragment());
        View root = page.getView();
        EditText input = root.findViewById(R.id.yoda_tradeNumber_editText);
        View verify = root.findViewById(R.id.yoda_tradeNumber_verify_btn);
        View clear = root.findViewById(R.id.yoda_tradeNumber_clearInput);
        assertFalse(verify.isEnabled());

        input.setText("4200001234");
        assertTrue(verify.isEnabled());
        assertEquals(View.VISIBLE, clear.getVisibility());
        // The verification fails (no server): the field is emptied and verify is on again.
        verify.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", input.getText().toString());
        assertTrue(verify.isEnabled());

        TextView tip = root.findViewById(R.id.yoda_tradeNumber_tip);
        Spanned text = (Spanned) tip.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(tip);
        assertTrue(host.action.getString("wenview_url").endsWith("v2/app/orderIdExa?requestCode=xxx"));
    }

    @Test
    public void infoErrorDialogShowsItsMessageAndHandsOnTheButtonTaps() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        int[] taps = new int[2];
        InfoErrorDialogFragment dialog = InfoErrorDialogFragment.newInstance("Could not load", "Cancel",
                v -> taps[0]++, "Retry", v -> taps[1]++);
        dialog.show(host.getSupportFragmentManager(), "error");
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();
        assertEquals("Could not load", ((TextView) root.findViewById(R.id.yoda_infoerror_content)).getText().toString());
        TextView right = root.findViewById(R.id.yoda_infoerror_button_right);
        assertEquals("Retry", right.getText().toString());
        right.performClick();
        assertEquals(0, taps[0]);
        assertEquals(1, taps[1]);
    }

    @Test
    public void countryCodePageListsTheCountriesAndHandsOnThePickedOne() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CountryCodeFragment page = show(host, new CountryCodeFragment());
        RecyclerView list = page.getView().findViewById(R.id.yoda_countrycode_recyclerView);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(list.getAdapter().getItemCount() > 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.getChildAt(0);
        String name = ((TextView) first.findViewById(R.id.yoda_phonebelong_zhName)).getText().toString();
        String code = ((TextView) first.findViewById(R.id.yoda_phonebelong_belongNum)).getText().toString();
        assertFalse(name.isEmpty());

        first.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, host.picked.size());
        assertEquals(name, host.picked.get(0)[0]);
        assertEquals(code, host.picked.get(0)[1]);
    }

    @Test
    public void smsPageSendsTheCodeForTheNumberAndVerifiesTheTypedCode() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SmsFragment page = new SmsFragment();
        page.callPackage = new CallPackage();
        page.callPackage.result = new YodaResult();
        page.callPackage.result.data = new HashMap<>();
        page.callPackage.result.data.put("mobileInterCode", "86");
        page.callPackage.result.data.put("switchText", "Can't get the code?");
        show(host, page);
        View root = page.getView();
        EditText phone = root.findViewById(R.id.yoda_sms_voice_editText_phone);
        EditText code = root.findViewById(R.id.yoda_sms_voice_editText_code);
        View send = root.findViewById(R.id.yoda_sms_voice_btn_send_code);
        View verify = root.findViewById(R.id.yoda_sms_voice_btn_verify);
        TextView tip = root.findViewById(R.id.yoda_sms_voice_cannot_get_code_tip_textView);
        assertEquals("+86", ((TextView) root.findViewById(R.id.yoda_sms_voice_country_code)).getText().toString());

        phone.setText("1380013");
        assertFalse(send.isEnabled());
        phone.setText("13800138000");
        assertTrue(send.isEnabled());
        assertFalse(verify.isEnabled());

        // No verification server: the send fails, the further verification that its error asks
        // for fails too, and send is on again; the tip for a code that does not come shows.
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unavailable"));
        assertTrue(send.isEnabled());
        assertEquals(View.VISIBLE, tip.getVisibility());

        code.setText("123456");
        assertTrue(verify.isEnabled());
        verify.performClick();
        ShadowLooper.idleMainLooper();
        // Refused: the code is cleared for a new one, so verify waits for it.
        assertEquals("", code.getText().toString());
        assertFalse(verify.isEnabled());

        // The tip's dialog: "number stopped" asks the host for another way (action 2147483645).
        tip.performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView rows = findList(dialog.getWindow().getDecorView());
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 400);
        rows.getChildAt(1).performClick();
        assertEquals(2147483645, host.actionCode);
        assertFalse(dialog.isShowing());

        // Picking a country: the page waits as the host's operator and takes the code it is given.
        root.findViewById(R.id.yoda_sms_voice_choose_country_code).performClick();
        assertEquals(2147483643, host.actionCode);
        assertEquals(1, host.operators.size());
        host.operators.get(0).onCountrySelected(new String[]{"United States", "+1"});
        assertEquals("+1", ((TextView) root.findViewById(R.id.yoda_sms_voice_country_code)).getText().toString());
        assertEquals(View.GONE, tip.getVisibility());
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void completePhonePageAsksForItsPromptAndWaitsForTheDigits() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CompletePhoneFragment page = show(host, new CompletePhoneFragment());
        View root = page.getView();
        assertNotNull(root.findViewById(R.id.yoda_cp_textInputView));
        // The prompt (the masked number) can't be loaded here: the page tells why and next stays off.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("verification server unavailable: info"));
        assertFalse(root.findViewById(R.id.yoda_cPhone_btn_next).isEnabled());
        assertTrue(page.getRetainInstance());
    }

    @Test
    public void historyAddressPageLoadsThePlacesAndCanBeRefreshed() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        HistoryAddressFragment page = show(host, new HistoryAddressFragment());
        View root = page.getView();
        View refresh = root.findViewById(R.id.yoda_historyaddress_refresh);
        RecyclerView list = root.findViewById(R.id.yoda_address_recyclerView);
        // The places can't be loaded here: the list stays empty, the page says why, refresh is on
        // again for another try and nothing can be submitted.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("verification server unavailable: info"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(refresh.isEnabled());
        assertFalse(root.findViewById(R.id.yoda_address_verify_next).isEnabled());

        ShadowToast.reset();
        refresh.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void voicePageAsksBeforeTheCallAndVerifiesTheSpokenCode() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        VoiceFragment page = new VoiceFragment();
        page.callPackage = new CallPackage();
        page.callPackage.result = new YodaResult();
        page.callPackage.result.data = new HashMap<>();
        show(host, page);
        View root = page.getView();
        EditText phone = root.findViewById(R.id.yoda_sms_voice_editText_phone);
        EditText code = root.findViewById(R.id.yoda_sms_voice_editText_code);
        View send = root.findViewById(R.id.yoda_sms_voice_btn_send_code);
        View verify = root.findViewById(R.id.yoda_sms_voice_btn_verify);
        assertFalse(send.isEnabled());
        phone.setText("13800138000");
        assertTrue(send.isEnabled());

        // Send first asks whether a call suits the user; yes requests it. No server here: the
        // request fails and send is on again for another try.
        send.performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findText(dialog.getWindow().getDecorView(), "\u65b9\u4fbf").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unavailable"));
        assertTrue(send.isEnabled());

        code.setText("4321");
        assertTrue(verify.isEnabled());
        verify.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", code.getText().toString());
        assertFalse(verify.isEnabled());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void merchantOrderPageSendsTheFourDigitsAndLinksItsHelpPage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MerchantTradeNumber page = show(host, new MerchantTradeNumber());
        View root = page.getView();
        // The payment to look up can't be loaded here: its details stay hidden and the page says why.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.yoda_merchantTradeNumber_content_viewGroup).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("verification server unavailable: info"));

        // Four digits send the number at once; it is refused here and the cells are emptied.
        TextInputView input = root.findViewById(R.id.yoda_merchantTradeNumber_textInputView);
        assertTrue(TextInputView.commitChars(input, "1234"));
        assertEquals("1234", input.getFullStr());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("verification server unavailable: verify"));
        assertTrue(TextInputView.commitChars(input, "5678"));
        assertEquals("5678", input.getFullStr());

        root.findViewById(R.id.yoda_merchantTradeNumber_findHow).performClick();
        assertEquals(2147483644, host.actionCode);
        assertTrue(host.action.getString("wenview_url").endsWith("v2/app/orderIdExa?requestCode=xxx"));
    }

    @Test
    public void captchaDialogAsksForThePictureTextAndEndsOnAFatalError() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CaptchaDialogFragment dialog = new CaptchaDialogFragment();
        Bundle args = new Bundle();
        args.putString(BaseFragment.KEY_REQUEST_CODE, "req-9");
        dialog.setArguments(args);
        List<Error> errors = new ArrayList<>();
        dialog.resultListener = new YodaCallback<String>() {
            @Override
            public void onSuccess(String requestCode, String token) {
            }

            @Override
            public void onError(String requestCode, Error error) {
                errors.add(error);
            }
        };
        dialog.show(host.getSupportFragmentManager(), "captcha");
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();
        // The picture can't be fetched here: the spinner goes and the (empty) picture stays.
        assertEquals(View.GONE, root.findViewById(R.id.yoda_captcha_loading_progress).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.yoda_captcha_image).getVisibility());

        TextView confirm = root.findViewById(R.id.yoda_captcha_right_btn);
        confirm.performClick();
        assertEquals(host.getString(R.string.yoda_captcha_is_null), ShadowToast.getTextOfLatestToast());

        ((EditText) root.findViewById(R.id.yoda_captcha_input)).setText("ab12");
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        // No server answer is fatal: the dialog closes and hands the error on.
        assertEquals(1, errors.size());
        assertEquals("req-9", errors.get(0).requestCode);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("verification server unavailable: verify"));
        assertFalse(dialog.isAdded());
    }

    private static void touch(View view, int action, float x) {
        MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
        finger.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = x;
        at.y = 10f;
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[]{finger},
                new MotionEvent.PointerCoords[]{at}, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void sliderDialogSendsTheDragAndHandsTheFollowingVerificationsErrorOn() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SliderDialogFragment dialog = new SliderDialogFragment();
        Bundle args = new Bundle();
        args.putString(BaseFragment.KEY_REQUEST_CODE, "req-9");
        args.putInt(BaseFragment.KEY_ACTION, 4);
        dialog.setArguments(args);
        List<Error> errors = new ArrayList<>();
        dialog.resultListener = new YodaCallback<String>() {
            @Override
            public void onSuccess(String requestCode, String token) {
            }

            @Override
            public void onError(String requestCode, Error error) {
                errors.add(error);
            }
        };
        dialog.show(host.getSupportFragmentManager(), "slider");
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();
        View block = root.findViewById(R.id.yoda_slider_block);
        View loading = root.findViewById(R.id.yoda_slider_loading);
        float slip = host.getResources().getDimension(R.dimen.yoda_slip_length);

        // A short drag goes back to the start; the full one locks the block and sends the trails.
        touch(block, MotionEvent.ACTION_DOWN, 100f);
        touch(block, MotionEvent.ACTION_MOVE, 130f);
        assertEquals(30f, block.getX(), 0.01f);
        touch(block, MotionEvent.ACTION_UP, 130f);
        assertEquals(0f, block.getX(), 0.01f);
        touch(block, MotionEvent.ACTION_DOWN, 100f);
        touch(block, MotionEvent.ACTION_MOVE, 100f + slip);
        assertEquals(slip, block.getX(), 0.01f);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The verification server's stand-in answers with an error naming a request code: the
        // slider hands over to a verification under it, which can't be had here either.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, loading.getVisibility());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        assertEquals(4, com.meituan.android.yoda.data.YodaDataStore.get("req-9").result.data.get("action"));
        assertEquals(1, errors.size());
        assertEquals(com.meituan.android.yoda.c_2.CODE_SERVICE_UNAVAILABLE, errors.get(0).code);
    }
}
