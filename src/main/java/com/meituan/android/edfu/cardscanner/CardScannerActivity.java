/*
 * Hosts the card scan screen. It lays out one container and fills it with a fragment that
 * FragmentFactory builds from the card side and type in the CardScanner singleton's config.
 * Without a config it reports error 1001 and closes. Key presses and results for request code 1000
 * go to that fragment first. Each method starts with the same hot-patch check, which may skip the
 * body below it.
 */
package com.meituan.android.edfu.cardscanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.meituan.android.edfu.cardscanner.constants.ErrorMessages;
import com.meituan.android.edfu.cardscanner.fragment.FragmentFactory;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CardScannerActivity extends AppCompatActivity {

    /**
     * Read by the dispatch check at the top of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag used to add the fragment, so that a recreated activity can find the restored fragment
     * again.
     */
    private static final String FRAGMENT_TAG = "fragment_basecard";

    private static final String TAG = "CardScannerActivity";

    /**
     * The fragment that receives forwarded keys and results. It stays null when the factory
     * returns null or a restored lookup finds nothing.
     */
    private Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust hot-patch dispatch: a loaded patch replaces this method's body
        Object[] args = {savedInstanceState};
        ChangeQuickRedirect redirect = CardScannerActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "af3308d493a065a330a79bff4a921444", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "af3308d493a065a330a79bff4a921444");
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_scan);

        // With no config there is no card side or type to build from. The scanner reports 1001 and
        // the activity closes before any fragment transaction.
        if (CardScanner.getInstance().getConfig() == null) {
            CardScanner.getInstance().onError(1001, ErrorMessages.getMessage(1001));
            finish();
            return;
        }

        int cardType = CardScanner.getInstance().getConfig().getCardType();

        int cardSide = CardScanner.getInstance().getConfig().getCardSide();

        // After recreation the fragment manager has already restored the fragment, so it is found
        // by tag and not built again.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }

        // Only a fresh start builds a fragment. For example, after a rotation savedInstanceState
        // is non-null, so nothing is added even if the lookup returned null.
        if (savedInstanceState == null && fragment == null) {

            fragment = FragmentFactory.createFragment(cardSide, cardType);

            // A null result leaves the container empty, and later key and result forwarding is
            // skipped.
            if (fragment != null)
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment, FRAGMENT_TAG)
                        .commit();

        }

    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CardScannerActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d73632363c52c49e4b1806dfba0e9180", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d73632363c52c49e4b1806dfba0e9180");
            return;
        }
        super.onDestroy();
        Logger.logInfo(TAG,"onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Object[] args = {new Integer(keyCode), event};
        ChangeQuickRedirect redirect = CardScannerActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0556cf506c299170b9afe1ea082bee63", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "0556cf506c299170b9afe1ea082bee63");
        }
        // The fragment gets each key first. The event is consumed here only when the fragment
        // implements KeyListener and returns true. Otherwise the default handling runs.
        if (fragment instanceof KeyListener && (((KeyListener) fragment).onKey(keyCode, event))) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Object[] args = {new Integer(requestCode), new Integer(resultCode), data};
        ChangeQuickRedirect redirect = CardScannerActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7eb181d1f30814e70f25b178af1c12bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7eb181d1f30814e70f25b178af1c12bb");
            return;
        }
        // Only request code 1000 reaches the fragment. Any other code, or a null fragment, goes to
        // the default handling.
        if (requestCode == 1000 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
