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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.callbacks.CountryCodeListenerHolder;
import com.meituan.android.yoda.interfaces.CountryCodeListener;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.retrofit.Error;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class YodaVerifyPagesTest {

    /** The verification host: an activity that shows a page and hears its outcome. */
    public static class Host extends FragmentActivity implements ActionCallback, CountryCodeListenerHolder {
        Bundle action;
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
}
