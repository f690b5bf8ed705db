/*
 * Hosts the country-code picker screen: onCreate inflates the container layout and turns on the
 * action bar's up arrow. On a fresh start it adds a SelectCountryCodeFragment, passing the
 * launching intent's "mark" extra as an argument. The up arrow is routed to onBackPressed, so the
 * toolbar and the back key leave the screen the same way. Each method first asks
 * PatchProxy.isSupport; when that returns true, PatchProxy.accessDispatch handles the call and the
 * normal body is skipped.
 */
package com.meituan.passport.country;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SelectCountryCodeActivity extends BaseActivity {

    public static ChangeQuickRedirect patchRedirect;

    public SelectCountryCodeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3cf2d678f0ad07e12fd6582755b3eb94", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3cf2d678f0ad07e12fd6582755b3eb94", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "0090449ba143b1ca3061ca5a63646e3a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "0090449ba143b1ca3061ca5a63646e3a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_select_country);
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        // On recreation the fragment manager restores the fragment that was added before, so
        // adding another here would stack a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }
        final Fragment fragment = new SelectCountryCodeFragment();
        Bundle bundle = new Bundle();
        // Forwards the caller's mark unchanged, possibly null, for the fragment to use as its
        // preference-key prefix.
        bundle.putString("mark", getIntent().getStringExtra("mark"));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_container, fragment)
                .commit();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "3bebe90f9ca61112e37de9d5e6b88fec", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "3bebe90f9ca61112e37de9d5e6b88fec", new Class[]{MenuItem.class}, Boolean.TYPE);
        }
        // Returning true marks the up arrow as handled; any other item falls through to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
