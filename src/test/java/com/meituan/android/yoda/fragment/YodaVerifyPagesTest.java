/*
 * Drives the verify pages and dialogs one at a time inside a YodaVerifyActivity under Robolectric,
 * against a local server that is started before each test and stopped after it, and that refuses
 * the request code "req-9". show attaches a page with that code in its arguments. waitFor polls
 * while the page's replies arrive on the main looper. Each test types input, taps buttons or
 * drags, and checks how the page enables its controls, clears its fields, shows toasts or ends the
 * activity once the server refuses. Several tests also follow links out to the help page or to the
 * host's operators.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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
import com.meituan.android.yoda.activity.YodaKNBActivity;
import com.meituan.android.yoda.activity.YodaVerifyActivity;
import com.meituan.android.yoda.bean.CallPackage;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.Operator;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.qcs.r.taxi.android.ShownTexts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YodaVerifyPagesTest {

    /**
     * Created in startServer and stopped in stopServer; the captcha test also stops it partway
     * through to provoke a failed request, so stop then runs twice in that test.
     */
    private StandInServer server;

    /** The verification server's stand-in, which holds no check for the pages' request code. */
    @Before
    public void startServer() throws Exception {
        server = StandInServer.withAllRoutes().start();
        // The hosts are pointed at the server before any page is opened, so every request a page
        // makes goes to this server.
        StartLauncher.pointHosts(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app's verify page, opened without a request code: it shows the page that it is given. */
    private static YodaVerifyActivity openHost() {
        // setup takes the activity through create, start and resume, so fragments can be added to
        // it at once.
        return Robolectric.buildActivity(YodaVerifyActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 20 ms (about 4 seconds). Each round sleeps so background work can
        // move on, then idles the main looper so its posted results run; the final assertion fails
        // the test if the condition never became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean toastSays(String text) {
        // getTextOfLatestToast is null before any toast, so it is checked before contains is
        // called.
        return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text);
    }

    private static <T extends Fragment> T show(YodaVerifyActivity host, T page) {
        Bundle args = new Bundle();
        // The request code goes into the arguments before the page is added, so the page already
        // has "req-9" when it is created.
        args.putString(BaseFragment.KEY_REQUEST_CODE, "req-9");
        page.setArguments(args);
        // commitNow adds the page synchronously; the idle after it runs the work the page posts
        // while being created, so its view is ready on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void birthdayPageTakesAFullDateAndSendsItForVerification() throws Exception {
        YodaVerifyActivity host = openHost();
        CompleteBirthdayFragment page = show(host, new CompleteBirthdayFragment());
        View root = page.getView();
        EditText input = root.findViewById(R.id.yoda_completebirthday_editText);
        View next = root.findViewById(R.id.yoda_completebirthday_verify_next);
        View clear = root.findViewById(R.id.yoda_completebirthday_clear_phone);
        // The page copies the request code from its arguments into its own field.
        assertEquals("req-9", page.requestCode);

        // Four digits are not a full date: the clear button shows but next stays off until eight
        // digits ("19900101") are entered.
        input.setText("1990");
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertFalse(next.isEnabled());
        input.setText("19900101");
        assertTrue(next.isEnabled());

        // The server holds no check for the request code: it refuses, the page stays for another
        // try with an empty field, and next is off again.
        next.performClick();
        // The emptied field marks that the refusal has been handled; the checks after it rely on
        // that order.
        waitFor(() -> input.getText().length() == 0);
        assertTrue(toastSays("request code not valid"));
        assertFalse(next.isEnabled());
        assertTrue(input.isEnabled());
        assertEquals(View.GONE, clear.getVisibility());
        assertFalse(page.isLoading());
    }

    @Test
    public void aRequestCodeThatTheServerRefusesOffersAnotherTryOrACancel() throws Exception {
        // Opened through a link that carries requestCode=req-9, the activity starts the
        // verification itself, and the refusal ends up in a fragment tagged "info_error".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yoda://www.meituan.com/v2/verify?requestCode=req-9"));
        YodaVerifyActivity host = Robolectric.buildActivity(YodaVerifyActivity.class, link).setup().get();
        // The error page arrives only after the server replies, so it is waited for rather than
        // looked up at once.
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("info_error") != null);
        View root = host.getSupportFragmentManager().findFragmentByTag("info_error").getView();
        assertEquals("request code not valid",
                ((TextView) root.findViewById(R.id.yoda_infoerror_content)).getText().toString());

        List<Intent> sent = new ArrayList<>();
        // The receiver is registered before the button tap, since the result is sent as a local
        // broadcast when the page is cancelled.
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.meituan.android.yoda.result"));
        root.findViewById(R.id.yoda_infoerror_button_left).performClick();
        assertTrue(host.isFinishing());
        // The idle lets the local broadcast be delivered before the list is read; the last intent
        // is taken in case more than one was sent.
        ShadowLooper.idleMainLooper();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.meituan.android.yoda.result", result.getAction());
        // -2 is only the default if the extra is missing, so a missing errorCode fails against the
        // expected 0.
        assertEquals(0, result.getIntExtra("errorCode", -2));
    }

    @Test
    public void descriptionPageShowsItsTextAndIsKeptAcrossConfigurationChanges() {
        YodaVerifyActivity host = openHost();
        DescriptionFragment page = show(host, new DescriptionFragment());
        TextView text = (TextView) ((ViewGroup) page.getView()).getChildAt(0);
        assertEquals(host.getString(R.string.yoda_description_text), text.getText().toString());
        // The page keeps its instance across configuration changes.
        assertTrue(page.getRetainInstance());
        // Only checks that reporting the page as visible runs without throwing; nothing is
        // asserted after it.
        page.onVisibilityChanged(true);
    }

    @Test
    public void tradeNumberPageSendsTheNumberAndItsTipOpensTheHelpPage() throws Exception {
        YodaVerifyActivity host = openHost();
        TradeNumberFragment page = show(host, new TradeNumberFragment());
        View root = page.getView();
        EditText input = root.findViewById(R.id.yoda_tradeNumber_editText);
        View verify = root.findViewById(R.id.yoda_tradeNumber_verify_btn);
        View clear = root.findViewById(R.id.yoda_tradeNumber_clearInput);
        // Verify is off while the field is empty.
        assertFalse(verify.isEnabled());

        input.setText("4200001234");
        assertTrue(verify.isEnabled());
        assertEquals(View.VISIBLE, clear.getVisibility());
        // The verification is refused: the field is emptied and verify is on again.
        verify.performClick();
        waitFor(() -> input.getText().length() == 0);
        // Unlike the birthday page, verify is on again after the refusal, ready for another
        // number.
        assertTrue(verify.isEnabled());

        TextView tip = root.findViewById(R.id.yoda_tradeNumber_tip);
        Spanned text = (Spanned) tip.getText();
        // The tip must hold exactly one clickable link, and clicking it with the tip as its view
        // must start the help page.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(tip);
        assertHelpPageOpened(host);
    }

    @Test
    public void infoErrorDialogShowsItsMessageAndHandsOnTheButtonTaps() {
        YodaVerifyActivity host = openHost();
        // Counters for the two buttons, taps[0] for the left and taps[1] for the right; an array
        // is used so the lambdas can change them.
        int[] taps = new int[2];
        InfoErrorDialogFragment dialog = InfoErrorDialogFragment.newInstance("Could not load", "Cancel",
                v -> taps[0]++, "Retry", v -> taps[1]++);
        dialog.show(host.getSupportFragmentManager(), "error");
        // Transactions are run at once so the dialog's view exists before it is read.
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();
        assertEquals("Could not load", ((TextView) root.findViewById(R.id.yoda_infoerror_content)).getText().toString());
        TextView right = root.findViewById(R.id.yoda_infoerror_button_right);
        assertEquals("Retry", right.getText().toString());
        // Tapping the right button must call only its own handler, once.
        right.performClick();
        assertEquals(0, taps[0]);
        assertEquals(1, taps[1]);
    }

    @Test
    public void infoErrorDialogThatTheSystemRecreatesDoesNotStayWithoutItsButtons() {
        // The controller is kept so the activity can be recreated later in the test.
        ActivityController<YodaVerifyActivity> controller = Robolectric.buildActivity(YodaVerifyActivity.class).setup();
        InfoErrorDialogFragment.newInstance("Could not load", "Cancel", v -> { }, "Retry", v -> { })
                .show(controller.get().getSupportFragmentManager(), "error");
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // A rotation: the page and the dialog are built again from their saved state.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("error"));
    }

    @Test
    public void countryCodePageListsTheCountriesAndHandsOnThePickedOne() throws Exception {
        YodaVerifyActivity host = openHost();
        List<String[]> picked = new ArrayList<>();
        // The host hands a pick from the country page to an operator of type 4; this one only
        // records the picked array, and its other methods do nothing.
        host.addOperator(new Operator() {
            @Override
            public int getOperatorType() {
                return 4;
            }

            @Override
            public void onCountrySelected(String[] data) {
                picked.add(data);
            }

            @Override
            public void onReset(boolean clear) {
            }

            @Override
            public void onStageChanged(int stage) {
            }

            @Override
            public void release() {
            }
        });
        CountryCodeFragment page = show(host, new CountryCodeFragment());
        RecyclerView list = page.getView().findViewById(R.id.yoda_countrycode_recyclerView);
        // Up to 100 rounds of 20 ms until the adapter exists and has items.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(list.getAdapter().getItemCount() > 5);
        // A RecyclerView creates no child views until it is measured and laid out, so it is given
        // an exact 480 by 800 size before child 0 is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.getChildAt(0);
        // The name and code shown in the first row are kept so they can be compared with the array
        // the operator receives.
        String name = ((TextView) first.findViewById(R.id.yoda_phonebelong_zhName)).getText().toString();
        String code = ((TextView) first.findViewById(R.id.yoda_phonebelong_belongNum)).getText().toString();
        assertFalse(name.isEmpty());

        first.performClick();
        // Idles the looper for 200 ms so work the click posts with a delay also runs before the
        // pick is checked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The host hands the pick to the page that waits for it.
        assertEquals(1, picked.size());
        assertEquals(name, picked.get(0)[0]);
        assertEquals(code, picked.get(0)[1]);
    }

    @Test
    public void smsPageSendsTheCodeForTheNumberAndVerifiesTheTypedCode() throws Exception {
        YodaVerifyActivity host = openHost();
        SmsFragment page = new SmsFragment();
        // The page reads its call package when its view is built, so the data is filled in before
        // show: a mobileInterCode of "86" appears as "+86".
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

        // Seven digits leave send off; eleven enable it, while verify waits for a code.
        phone.setText("1380013");
        assertFalse(send.isEnabled());
        phone.setText("13800138000");
        assertTrue(send.isEnabled());
        assertFalse(verify.isEnabled());

        // The server holds no check for the request code: the send is refused and send is on
        // again; the tip for a code that does not come shows.
        send.performClick();
        waitFor(() -> toastSays("request code not valid"));
        assertTrue(send.isEnabled());
        // After the failed send, the tip for a code that does not arrive is visible.
        assertEquals(View.VISIBLE, tip.getVisibility());

        code.setText("123456");
        assertTrue(verify.isEnabled());
        verify.performClick();
        // Refused: the code is cleared for a new one, so verify waits for it.
        waitFor(() -> code.getText().length() == 0);
        assertFalse(verify.isEnabled());

        // Picking a country: the page waits as the host's operator while the host shows the
        // country page, and takes the code picked there.
        TextView country = root.findViewById(R.id.yoda_sms_voice_country_code);
        // Choosing a country pushes the country page onto the back stack, which takes it to one
        // entry.
        root.findViewById(R.id.yoda_sms_voice_choose_country_code).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());
        // The pick is handed straight to the host's first country code listener, not tapped in a
        // list; the page then leaves the back stack, shows "+1" and hides the tip.
        host.getCountryCodeListeners().get(0).onCountryCodeSelected(new String[]{"United States", "+1"});
        ShadowLooper.idleMainLooper();
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("+1", country.getText().toString());
        assertEquals(View.GONE, tip.getVisibility());
        // Picking China with "+86" again brings the tip back.
        root.findViewById(R.id.yoda_sms_voice_choose_country_code).performClick();
        ShadowLooper.idleMainLooper();
        host.getCountryCodeListeners().get(0).onCountryCodeSelected(new String[]{"China", "+86"});
        assertEquals(View.VISIBLE, tip.getVisibility());

        // The tip's dialog: "number stopped" asks the host for another way, and with none offered
        // the verification ends.
        tip.performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's list is found by walking its decor view, then given a width of 480 and a
        // height of at most 800 so that rows exist to click.
        RecyclerView rows = findList(dialog.getWindow().getDecorView());
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 400);
        // Row 1 of the dialog's list is clicked; the dialog must close and the activity must be
        // finishing.
        rows.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
    }

    private static RecyclerView findList(View view) {
        // Depth-first: a view that is itself a RecyclerView is returned, otherwise its children
        // are searched in order, and null comes back when the tree holds none.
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
    public void completePhonePageAsksForItsPromptAndWaitsForTheDigits() throws Exception {
        YodaVerifyActivity host = openHost();
        CompletePhoneFragment page = show(host, new CompletePhoneFragment());
        View root = page.getView();
        // The digit input is present at once, before the refused prompt arrives.
        assertNotNull(root.findViewById(R.id.yoda_cp_textInputView));
        // The prompt (the masked number) is refused for the request code: the page tells why and
        // next stays off.
        waitFor(() -> toastSays("request code not valid"));
        assertFalse(root.findViewById(R.id.yoda_cPhone_btn_next).isEnabled());
        // This page also keeps its instance across configuration changes.
        assertTrue(page.getRetainInstance());
    }

    @Test
    public void historyAddressPageLoadsThePlacesAndCanBeRefreshed() throws Exception {
        YodaVerifyActivity host = openHost();
        HistoryAddressFragment page = show(host, new HistoryAddressFragment());
        View root = page.getView();
        View refresh = root.findViewById(R.id.yoda_historyaddress_refresh);
        RecyclerView list = root.findViewById(R.id.yoda_address_recyclerView);
        // The places are refused for the request code: the list stays empty, the page says why,
        // refresh is on again for another try and nothing can be submitted.
        waitFor(() -> toastSays("request code not valid"));
        // The adapter exists but holds no rows after the refusal.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(refresh.isEnabled());
        assertFalse(root.findViewById(R.id.yoda_address_verify_next).isEnabled());

        // The toast record is cleared, so exactly one new toast marks the refused refresh.
        ShadowToast.reset();
        refresh.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // Refresh is on again after the second refusal too.
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void voicePageAsksBeforeTheCallAndVerifiesTheSpokenCode() throws Exception {
        YodaVerifyActivity host = openHost();
        VoiceFragment page = new VoiceFragment();
        page.callPackage = new CallPackage();
        page.callPackage.result = new YodaResult();
        page.callPackage.result.data = new HashMap<>();
        // The call package data is left empty here, unlike the SMS page, which is given a country
        // code.
        show(host, page);
        View root = page.getView();
        EditText phone = root.findViewById(R.id.yoda_sms_voice_editText_phone);
        EditText code = root.findViewById(R.id.yoda_sms_voice_editText_code);
        View send = root.findViewById(R.id.yoda_sms_voice_btn_send_code);
        View verify = root.findViewById(R.id.yoda_sms_voice_btn_verify);
        // Send is off until a phone number is typed.
        assertFalse(send.isEnabled());
        phone.setText("13800138000");
        assertTrue(send.isEnabled());

        // Send first asks whether a call suits the user; yes requests it. The request is refused
        // for the request code and send is on again for another try.
        send.performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's button is looked up by its shown text in the dialog's view tree and
        // clicked.
        ShownTexts.find(dialog.getWindow().getDecorView(), "\u65b9\u4fbf").performClick();
        ShadowLooper.idleMainLooper();
        // The dialog closes before the request's answer comes back.
        assertFalse(dialog.isShowing());
        waitFor(() -> toastSays("request code not valid"));
        assertTrue(send.isEnabled());

        // A four-digit code is enough to turn verify on.
        code.setText("4321");
        assertTrue(verify.isEnabled());
        verify.performClick();
        waitFor(() -> code.getText().length() == 0);
        assertFalse(verify.isEnabled());
    }

    @Test
    public void merchantOrderPageSendsTheFourDigitsAndLinksItsHelpPage() throws Exception {
        YodaVerifyActivity host = openHost();
        MerchantTradeNumber page = show(host, new MerchantTradeNumber());
        View root = page.getView();
        // The payment to look up is refused for the request code: its details stay hidden and the
        // page says why.
        waitFor(() -> toastSays("request code not valid"));
        // The details view stays INVISIBLE, so it still takes up its space in the layout.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.yoda_merchantTradeNumber_content_viewGroup).getVisibility());

        // Four digits send the number at once; it is refused here and the cells are emptied.
        TextInputView input = root.findViewById(R.id.yoda_merchantTradeNumber_textInputView);
        // commitChars must accept all four characters, and the input then reports them as its full
        // string.
        assertTrue(TextInputView.commitChars(input, "1234"));
        assertEquals("1234", input.getFullStr());
        // The toast count is taken before the looper idles for 100 ms, so exactly one new toast
        // can be told apart from those shown earlier.
        int toasts = ShadowToast.shownToastCount();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The refusal is told once.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The cells take four new digits after being emptied.
        assertTrue(TextInputView.commitChars(input, "5678"));
        assertEquals("5678", input.getFullStr());

        root.findViewById(R.id.yoda_merchantTradeNumber_findHow).performClick();
        assertHelpPageOpened(host);
    }

    /** The host opens a page's help link (its action 2147483644) in the web page. */
    private static void assertHelpPageOpened(YodaVerifyActivity host) {
        // The next started activity must be the web page activity, and its "url" extra must end
        // with the help path, with the literal request code "xxx" rather than "req-9".
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(YodaKNBActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url").endsWith("v2/app/orderIdExa?requestCode=xxx"));
    }

    @Test
    public void captchaDialogAsksForThePictureTextAndEndsOnAFatalError() throws Exception {
        YodaVerifyActivity host = openHost();
        // The dialog is given its request code and result listener before show, so both are in
        // place when it starts loading.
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
        // The picture is not served for the request code: the spinner goes and the (empty)
        // picture stays.
        waitFor(() -> root.findViewById(R.id.yoda_captcha_loading_progress).getVisibility() == View.GONE);
        // The image view stays visible with no picture.
        assertEquals(View.VISIBLE, root.findViewById(R.id.yoda_captcha_image).getVisibility());

        TextView confirm = root.findViewById(R.id.yoda_captcha_right_btn);
        // With the input still empty, confirm only shows the yoda_captcha_is_null toast, and the
        // listener gets nothing.
        confirm.performClick();
        assertEquals(host.getString(R.string.yoda_captcha_is_null), ShadowToast.getTextOfLatestToast());

        // No server answer is fatal: the dialog closes and hands the error on.
        server.stop();
        ((EditText) root.findViewById(R.id.yoda_captcha_input)).setText("ab12");
        // With the server stopped, the request gets no answer: the listener receives one error
        // with code -1, a toast reports the server as unavailable, and the dialog is no longer
        // added.
        confirm.performClick();
        waitFor(() -> errors.size() == 1);
        assertEquals(-1, errors.get(0).code);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("verification server unavailable"));
        assertFalse(dialog.isAdded());
    }

    private static void touch(View view, int action, float x) {
        // Builds a one-finger touchscreen event at the given x with y fixed at 10, and sends it to
        // the view as if the touch began there; down, move and up all go through this helper.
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
    public void sliderDialogSendsTheDragAndResetsWhenItIsRefused() throws Exception {
        YodaVerifyActivity host = openHost();
        SliderDialogFragment dialog = new SliderDialogFragment();
        Bundle args = new Bundle();
        args.putString(BaseFragment.KEY_REQUEST_CODE, "req-9");
        // The action value 4 goes into the arguments next to the request code.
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
        // The full drag length comes from the yoda_slip_length resource, so the test follows
        // whatever value the resources give.
        float slip = host.getResources().getDimension(R.dimen.yoda_slip_length);

        // A short drag goes back to the start; the full one locks the block and sends the trails.
        touch(block, MotionEvent.ACTION_DOWN, 100f);
        touch(block, MotionEvent.ACTION_MOVE, 130f);
        assertEquals(30f, block.getX(), 0.01f);
        touch(block, MotionEvent.ACTION_UP, 130f);
        assertEquals(0f, block.getX(), 0.01f);
        touch(block, MotionEvent.ACTION_DOWN, 100f);
        // A move by exactly the slip length places the block at that length and shows the loading
        // view, without waiting for the finger to lift.
        touch(block, MotionEvent.ACTION_MOVE, 100f + slip);
        assertEquals(slip, block.getX(), 0.01f);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The server holds no check for the request code: the drag is refused and the block goes
        // back to the start for another try.
        waitFor(() -> loading.getVisibility() == View.GONE);
        // The extra 300 ms idle lets work posted with a delay after the refusal run before the
        // block's position is checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(0f, block.getX(), 0.01f);
        // A refused drag is not an error for the listener: the dialog stays open for another try.
        assertTrue(dialog.isAdded());
        assertTrue(errors.isEmpty());
    }
}
