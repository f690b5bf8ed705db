/*
 * Runs a two-page login screen: a ViewPager whose pages and RadioGroup tabs follow pageTypes, a
 * table from pager position to page type (0 for LoginFragment, 1 for the fragment made by
 * DynamicLoginFactory). Below the pager it builds a collapsible row of third-party login items
 * from OAuthConfig. Each OAuthResult pushed into oauthResultSubject goes to AccountApi.connect; a
 * progress dialog and error tips follow the call, and on success the user is stored and the
 * activity finishes. On each onStart it builds a single-choice dialog of accounts fetched through
 * SsoClient, and onStop tears the client and dialog down again. onCreate must fill pageTypes and
 * loginTabPosition before onViewCreated builds the adapter. Login-state events from outside switch
 * to the type-1 page and are then relayed to the child pages.
 */
package com.meituan.passport;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.callback.LoginStateDispatcher;
import com.meituan.passport.callback.LoginStateListener;
import com.meituan.passport.config.OAuthConfig;
import com.meituan.passport.config.PassportConfig;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.User;
import com.meituan.passport.sso.SsoAccountAdapter;
import com.meituan.passport.sso.SsoClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Acts as its own page-change listener, so swipes and tab taps both end in onPageSelected, and as
 * a LoginStateDispatcher whose events it relays to child pages.
 */
public class LoginTabFragment extends RxFragment implements ViewPager.OnPageChangeListener, LoginStateDispatcher {
    /**
     * Most methods first ask PatchProxy.isSupport with this field and a per-method key; when that
     * reports true, the arguments go to PatchProxy.accessDispatch and the method's own body is
     * skipped, returning the dispatched value if the method has one.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Key is the pager position, value the page type: 0 is the account page, 1 the dynamic page.
     * The adapter's count, titles and fragments all read it, so onCreate must fill it before the
     * adapter exists.
     */
    private SparseArray<Integer> pageTypes;
    /**
     * A page type, not a position, read from the "startWith" argument; findPageIndex turns it into
     * a position.
     */
    private int startWith;
    /**
     * Only 0 and 1 are named in onCreate's switch; any other value falls into the default case,
     * which builds the dynamic-first table.
     */
    private int pageOrder; //0：账号登录在左，动态登录在右

    /**
     * Pager position now shown; onPageSelected updates it, onSaveInstanceState stores it and
     * onCreate reads it back.
     */
    private int loginTabPosition;
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private LoginPagerAdapter pagerAdapter;
    private UserManager userManager;
    private DynamicLoginFactory dynamicLoginFactory;

    private AccountApi accountApi;
    private OAuthConfig oauthConfig;
    /**
     * Outer zone holding the switch, the tip and the item row; setOauthZoneVisible hides all of it
     * on position 1.
     */
    private LinearLayout oauthZone;
    private SsoClient ssoClient;
    private SsoAccountAdapter ssoAdapter;
    /**
     * Built by createSsoDialog together with ssoAdapter; null between onStop and the next onStart.
     */
    private AlertDialog dialog;
    /**
     * Row chosen in the SSO dialog; reset to 0 each time the dialog is prepared and read when the
     * positive button is pressed.
     */
    private int selectedSsoIndex;
    /**
     * Each OAuthResult passed to its onNext starts the connect flow wired in setupOauth. The field
     * is public, so results can be pushed in from outside this class as well.
     */
    public rx.h.b_2<OAuthResult> oauthResultSubject;

    /**
     * Sets field defaults before any lifecycle call; pageTypes stays empty until onCreate fills
     * it.
     */
    public LoginTabFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5091426bdba2353994dc67b9f5904fd7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5091426bdba2353994dc67b9f5904fd7", new Class[0], Void.TYPE);
            return;
        }

        pageTypes = new SparseArray<>();
        startWith = 0;
        pageOrder = 0;
        oauthResultSubject = rx.h.b_2.j();
    }

    /**
     * Stores a page type under "startWith"; onCreate turns it into a position through
     * findPageIndex, so 1 opens the dynamic page whichever side it sits on.
     */
    public static LoginTabFragment newInstance(int startPage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startPage)}, null, patchRedirect, true, "f2bec155c2c682c10abc6cc3362888f2", 4611686018427387904L, new Class[]{int.class}, LoginTabFragment.class)) {
            return (LoginTabFragment) PatchProxy.accessDispatch(new Object[]{new Integer(startPage)}, null, patchRedirect, true, "f2bec155c2c682c10abc6cc3362888f2", new Class[]{int.class}, LoginTabFragment.class);
        }

        Bundle args = new Bundle();
        LoginTabFragment fragment = new LoginTabFragment();
        args.putInt("startWith", startPage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens on page type 1 and also carries the mobile string; LoginPagerAdapter.getItem hands
     * this fragment's argument Bundle to the dynamic page, which is how "mobile" reaches it.
     */
    public static LoginTabFragment newInstance(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, null, patchRedirect, true, "edd5cb6a8f64bf4bc78476da61ce81c0", 4611686018427387904L, new Class[]{String.class}, LoginTabFragment.class)) {
            return (LoginTabFragment) PatchProxy.accessDispatch(new Object[]{mobile}, null, patchRedirect, true, "edd5cb6a8f64bf4bc78476da61ce81c0", new Class[]{String.class}, LoginTabFragment.class);
        }

        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        LoginTabFragment fragment = new LoginTabFragment();
        args.putInt("startWith", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "ea95f6f2cefe0477daa5b5059a1e41d0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "ea95f6f2cefe0477daa5b5059a1e41d0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        // The options menu adds the signup action; retaining the instance keeps the fields, the
        // subject and the SSO state on the same object across configuration changes.
        setHasOptionsMenu(true);
        setRetainInstance(true);
        userManager = UserManager.getInstance(getActivity());
        accountApi = PassportConfig.getInstance().getApiFactory().createApi(AccountApi.class);
        oauthConfig = PassportConfig.getInstance().getOAuthConfig();
        PassportConfig.getInstance().ensureInitialized();
        // Set to 0 right before the table is built, so the switch below takes the account-first
        // branch: position 0 holds type 0 and position 1 holds type 1.
        pageOrder = 0;
        dynamicLoginFactory = DynamicLoginFactory.getInstance();
        if (getArguments() != null)
            startWith = getArguments().getInt("startWith", 0);
        // This second redirect covers only the page table; when it dispatches, the clear and the
        // puts below are skipped and pageTypes stays as the dispatched code leaves it.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "21e352fb355bb10b1e7de95b614ae53e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "21e352fb355bb10b1e7de95b614ae53e", new Class[0], Void.TYPE);
        } else {
            // Cleared first so the table holds exactly the two entries put below.
            pageTypes.clear();
            switch (pageOrder) {
                case 0: //账号在左
                    pageTypes.put(0, 0);
                    pageTypes.put(1, 1);
                    break;
                case 1: //动态在左
                default:
                    pageTypes.put(0, 1);
                    pageTypes.put(1, 0);
                    break;
            }
        }
        // A saved position wins over startWith, so after recreation the user returns to the tab
        // they left. Without saved state: startWith 1 with the account-first table gives
        // findPageIndex(1) = 1.
        if (savedInstanceState != null) {
            loginTabPosition = savedInstanceState.getInt("loginTabPosition", 0);
        } else {
            loginTabPosition = findPageIndex(startWith);
        }
    }

    /**
     * Only inflates the layout; all lookups and wiring happen in onViewCreated once the view
     * exists.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "1965ccd13d9692964dd319ffce049f81", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "1965ccd13d9692964dd319ffce049f81", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.passport_fragment_login_tab, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (PatchProxy.isSupport(new Object[]{menu, inflater}, this, patchRedirect, false, "9bccf9920dbf500736f14ee25eb42204", 4611686018427387904L, new Class[]{Menu.class, MenuInflater.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menu, inflater}, this, patchRedirect, false, "9bccf9920dbf500736f14ee25eb42204", new Class[]{Menu.class, MenuInflater.class}, Void.TYPE);
            return;
        }

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.passport_menu_login, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "ad6b2578d7f104e4c7b568bd479fc3e5", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "ad6b2578d7f104e4c7b568bd479fc3e5", new Class[]{MenuItem.class}, Boolean.TYPE);
        }
        // The signup fragment replaces the whole activity container and goes on the back stack
        // under "signup", so Back pops it and brings this login fragment back. Other items go to
        // the superclass.
        if (item.getItemId() == R.id.action_signup) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.activity_container, dynamicLoginFactory.createSignupFragment())
                    .addToBackStack("signup")
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, patchRedirect, false, "987e0d4af6c462e91a9b53b11202b73d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, patchRedirect, false, "987e0d4af6c462e91a9b53b11202b73d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate.
        outState.putInt("loginTabPosition", loginTabPosition);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c63e0711459b0174bab8b3f647218ca9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c63e0711459b0174bab8b3f647218ca9", new Class[0], Void.TYPE);
            return;
        }

        super.onStart();

        PassportConfig.getInstance().ensureInitialized();

        // Runs on every start because onStop exits the SSO client and dismisses and clears the
        // dialog; this builds them again and asks for accounts.
        prepareSsoDialog();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "143a91c771f62b008ea2298b6c155423", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "143a91c771f62b008ea2298b6c155423", new Class[0], Void.TYPE);
            return;
        }

        super.onStop();

        // dialog is set to null after dismissal so the next prepareSsoDialog builds a fresh one,
        // and showSsoDialog ignores an account list that arrives in the meantime.
        if (ssoClient != null) {
            ssoClient.exit();
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "ade428cae0cd485bf9d53b204037778e", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "ade428cae0cd485bf9d53b204037778e", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.passport_login);

        // tabGroup must be found before onPageSelected runs at the end of this method, since it
        // checks a radio button.
        viewPager = (ViewPager) view.findViewById(R.id.login_viewpager);
        tabGroup = (RadioGroup) view.findViewById(R.id.login_tab);

        /*三方登录*/
        setupOauth(view);

        // setupOauth must run before this point: onPageSelected calls setOauthZoneVisible, which
        // needs oauthZone set. The adapter uses the child fragment manager, so the pages belong to
        // this fragment.
        pagerAdapter = new LoginPagerAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // setupTabs reads the adapter's count and titles, so it comes after setAdapter.
        setupTabs();
        viewPager.setCurrentItem(loginTabPosition);
        // Called directly so the checked tab and the OAuth zone match loginTabPosition even when
        // setCurrentItem reports no page change, as when the position is already current.
        onPageSelected(loginTabPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "e05ff3328dcc154704c1545bbbb8ed0f", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "e05ff3328dcc154704c1545bbbb8ed0f", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        }
    }

    private void setupTabs() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d81ee2ae6d76a30a28bef8f1bbed5d52", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d81ee2ae6d76a30a28bef8f1bbed5d52", new Class[0], Void.TYPE);
            return;
        }

        // Tab i gets the title of page i, so the radio group needs a RadioButton child for every
        // page, in order; a missing child or a child of another type would throw here.
        for (int i = 0; i < pagerAdapter.getCount(); i++)
            ((RadioButton) tabGroup.getChildAt(i)).setText(pagerAdapter.getPageTitle(i));

        // With one page or none the second tab is made INVISIBLE, which keeps its space in the row
        // instead of collapsing it.
        if (pageTypes.size() <= 1) {
            tabGroup.findViewById(R.id.login_tab_second).setVisibility(View.INVISIBLE);
        } else {
            tabGroup.findViewById(R.id.login_tab_second).setVisibility(View.VISIBLE);
        }

        // Tab taps go to onTabChecked, which moves the pager; the pager then calls onPageSelected,
        // which checks the same tab again.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(this, group, checkedId));

    }

    /*切换标签时翻到对应页面*/
    public static void onTabChecked(LoginTabFragment fragment, RadioGroup group, int checkedId) {
        if (PatchProxy.isSupport(new Object[]{group, new Integer(checkedId)}, fragment, patchRedirect, false, "55a8dda20f8dea1f4a9dc0e6739ec85f", 4611686018427387904L, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group, new Integer(checkedId)}, fragment, patchRedirect, false, "55a8dda20f8dea1f4a9dc0e6739ec85f", new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Acts only when the reported id is the one now checked, so a callback for an id that is
        // no longer checked does nothing. The second tab maps to position 1 and any other id to
        // position 0; a check made by onPageSelected asks for the page already shown.
        if (checkedId == group.getCheckedRadioButtonId()) {
            if (checkedId == R.id.login_tab_second) {
                fragment.viewPager.setCurrentItem(1);
            } else {
                fragment.viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "aa5088a6126b0f4f0dc97a67b64dd20c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "aa5088a6126b0f4f0dc97a67b64dd20c", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // The position is recorded first so onSaveInstanceState sees it, then the tab is synced.
        // The OAuth zone follows position, not page type: shown on 0, hidden on 1; any other
        // position changes neither.
        loginTabPosition = position;
        switch (position) {
            case 0:
                tabGroup.check(R.id.login_tab_first);
                setOauthZoneVisible(true);
                break;
            case 1:
                tabGroup.check(R.id.login_tab_second);
                setOauthZoneVisible(false);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*初始化三方登录*/
    private void setupOauth(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "63e8bc3f1339db28ac8e48d26517e6ac", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "63e8bc3f1339db28ac8e48d26517e6ac", new Class[]{View.class}, Void.TYPE);
            return;
        }

        // setupOauthItems adds one intent stream per configured item; those streams are subscribed
        // only through the Observable.b call just below, whose callback passes each Intent to
        // startOAuthActivity.
        final List<Observable<Intent>> oauthIntentObservables = new ArrayList<>();
        oauthZone = (LinearLayout) view.findViewById(R.id.oauth_zone);
        setupOauthItems(oauthIntentObservables, oauthZone);
        Observable.b(oauthIntentObservables)
                .b(intent -> startOAuthActivity(this, intent));

        /*包装oauth登录过程*/
        Observable<rx.Notification<User>> oauthUserObservable = oauthResultSubject.h(result -> connectOAuth(this, result)).h();

        // oauthUserObservable comes from handing connectOAuth to h for each pushed result, and
        // every chain below reads it. This progress stream emits true for each pushed result and
        // false for each connect notification that passes isResultOrError, so the dialog bound
        // below goes up when a connect starts and down when it ends.
        Observable<Boolean> oauthConnectProgressObservable = Observable.a(
                oauthResultSubject.e(result -> progressVisibleForResult(result)),
                oauthUserObservable.c(notification -> isResultOrError(notification))
                        .e(notification -> progressVisibleForNotification(notification)));

        // isApiError and isOtherError are exact complements among notifications where b() holds,
        // so each failure reaches one tip path only: an ApiException shows its own message,
        // anything else a clock or I/O text.
        Observable<ApiException> oauthExceptionObservable =
                oauthUserObservable.c(notification -> isApiError(notification)).e(notification -> notification.b)
                        .a(ApiException.class);

        Observable<Throwable> oauthLoginUserObservable =
                oauthUserObservable.c(notification -> isOtherError(notification)).e(notification -> notification.b);

        // Notifications passing c() reach onOAuthLoginSuccess, which stores the user and closes
        // the activity.
        oauthUserObservable.c(notification -> notification.c())
                .a(a())
                .b(notification -> onOAuthLoginSuccess(this, notification));


        // The progress dialog lives in this fragment's child manager, while showTips uses
        // getFragmentManager.
        ProgressDialogFragment.bindProgress(getChildFragmentManager(),
                oauthConnectProgressObservable.a(a()));

        // Both tip kinds are merged into one stream so showTips is the single place that displays
        // them.
        Observable.a(
                oauthExceptionObservable.e(exception -> createApiErrorTips(exception)),
                oauthLoginUserObservable.e(throwable -> createErrorTips(this, throwable)))
                .a(a())
                .b(tips -> showTips(this, tips));

    }

    /*调用接口关联三方账号*/
    public static Observable<rx.Notification<User>> connectOAuth(LoginTabFragment fragment, OAuthResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, fragment, patchRedirect, false, "0ce399221ec95a754f8134b12d7ab238", 4611686018427387904L, new Class[]{OAuthResult.class}, Observable.class)) {
            return (Observable<rx.Notification<User>>) PatchProxy.accessDispatch(new Object[]{result}, fragment, patchRedirect, false, "0ce399221ec95a754f8134b12d7ab238", new Class[]{OAuthResult.class}, Observable.class);
        }

        // ApiRequestUtils.request supplies the two extra strings to requestConnect. The two error
        // lambdas, in this order, pass a failure to the locked-account handler and then the
        // phone-binding handler, each returning the Observable that handler builds from the error
        // and the activity.
        return ApiRequestUtils.request((firstExtra, secondExtra) -> requestConnect(fragment, result, firstExtra, secondExtra))
                /*处理账号锁定、绑定手机错误*/
                .f(e -> handleUserLockError(fragment, e))
                .f(e -> handleBindPhoneError(fragment, e))
                .f();
    }

    public static Observable requestConnect(LoginTabFragment fragment, OAuthResult result, String firstExtra, String secondExtra) {
        if (PatchProxy.isSupport(new Object[]{result, firstExtra, secondExtra}, fragment, patchRedirect, false, "83a57a5d77604a8f059413eb19725070", 4611686018427387904L, new Class[]{OAuthResult.class, String.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{result, firstExtra, secondExtra}, fragment, patchRedirect, false, "83a57a5d77604a8f059413eb19725070", new Class[]{OAuthResult.class, String.class, String.class}, Observable.class);
        }

        // Sends the provider type, token and openid from the OAuth result together with the two
        // extra strings.
        return fragment.accountApi.connect(result.type, result.token, result.openid, firstExtra, secondExtra);
    }

    public static Observable handleUserLockError(LoginTabFragment fragment, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, fragment, patchRedirect, false, "4f0b70996900e8477ebcb34ca1800d38", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{e}, fragment, patchRedirect, false, "4f0b70996900e8477ebcb34ca1800d38", new Class[]{Throwable.class}, Observable.class);
        }

        // Passes the error and the current activity to UserLockDialogFragment.handleUserLock and
        // returns its Observable.
        return UserLockDialogFragment.handleUserLock(e, "", fragment.getActivity());
    }

    public static Observable handleBindPhoneError(LoginTabFragment fragment, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, fragment, patchRedirect, false, "2d55acdb3bef625d590fa72779d1f559", 4611686018427387904L, new Class[]{Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{e}, fragment, patchRedirect, false, "2d55acdb3bef625d590fa72779d1f559", new Class[]{Throwable.class}, Observable.class);
        }

        // Passes the error and the current activity to BindPhoneActivity.handleBindPhone and
        // returns its Observable.
        return BindPhoneActivity.handleBindPhone(e, fragment.getActivity());
    }

    public static Boolean progressVisibleForResult(OAuthResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, patchRedirect, true, "544f2a1553af624dd2df798bf5665eae", 4611686018427387904L, new Class[]{OAuthResult.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{result}, null, patchRedirect, true, "544f2a1553af624dd2df798bf5665eae", new Class[]{OAuthResult.class}, Boolean.class);
        }

        // Constant true: any pushed result raises the progress dialog, whatever its content.
        return true;
    }

    public static Boolean progressVisibleForNotification(rx.Notification notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "468433433d743a2f572cf1b5e3aa1f96", 4611686018427387904L, new Class[]{rx.Notification.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "468433433d743a2f572cf1b5e3aa1f96", new Class[]{rx.Notification.class}, Boolean.class);
        }

        // Constant false: any notification that reaches this mapping lowers the progress dialog.
        return false;
    }

    public static Boolean isResultOrError(rx.Notification notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "3b4f0ad5482d34636e802b29106a1cb6", 4611686018427387904L, new Class[]{rx.Notification.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "3b4f0ad5482d34636e802b29106a1cb6", new Class[]{rx.Notification.class}, Boolean.class);
        }

        // True when c() or b() holds on the notification; this gate decides which connect
        // notifications lower the progress dialog.
        return notification.c() || notification.b();
    }

    public static Boolean isApiError(rx.Notification notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "9ef90a5b44d7e3227359b7f9d6515eea", 4611686018427387904L, new Class[]{rx.Notification.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "9ef90a5b44d7e3227359b7f9d6515eea", new Class[]{rx.Notification.class}, Boolean.class);
        }

        // True for a notification where b() holds and field b is an ApiException; these get the
        // server's message as their tip.
        return notification.b() && notification.b instanceof ApiException;
    }

    public static Boolean isOtherError(rx.Notification notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, null, patchRedirect, true, "5fc87d8c5f83691d09b9426a7f26b396", 4611686018427387904L, new Class[]{rx.Notification.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, patchRedirect, true, "5fc87d8c5f83691d09b9426a7f26b396", new Class[]{rx.Notification.class}, Boolean.class);
        }

        // True where b() holds but field b is not an ApiException; these get the clock or I/O tip
        // from createErrorTips.
        return notification.b() && !(notification.b instanceof ApiException);
    }

    /*三方账号登录成功*/
    public static void onOAuthLoginSuccess(LoginTabFragment fragment, rx.Notification notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, fragment, patchRedirect, false, "1475f2626523055c11340f616ff4fa63", 4611686018427387904L, new Class[]{rx.Notification.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{notification}, fragment, patchRedirect, false, "1475f2626523055c11340f616ff4fa63", new Class[]{rx.Notification.class}, Void.TYPE);
            return;
        }

        // Stores the User from field c with login type 300, then reports RESULT_OK and finishes,
        // so the screen closes on the first successful connect.
        fragment.userManager.setUserWithLoginType((User) notification.c, 300);
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
    }

    public static AlertDialogFragment.SimpleTipsWithKnownButton createApiErrorTips(ApiException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, null, patchRedirect, true, "9c9e6230935be721c82d5ea1aa3d7b76", 4611686018427387904L, new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class)) {
            return (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{exception}, null, patchRedirect, true, "9c9e6230935be721c82d5ea1aa3d7b76", new Class[]{ApiException.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class);
        }

        // The dialog text is the exception's own message, shown as is.
        return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(exception.getMessage());
    }

    public static AlertDialogFragment.SimpleTipsWithKnownButton createErrorTips(LoginTabFragment fragment, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, fragment, patchRedirect, false, "da7a494b07295981e3ab69365a17da03", 4611686018427387904L, new Class[]{Throwable.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class)) {
            return (AlertDialogFragment.SimpleTipsWithKnownButton) PatchProxy.accessDispatch(new Object[]{e}, fragment, patchRedirect, false, "da7a494b07295981e3ab69365a17da03", new Class[]{Throwable.class}, AlertDialogFragment.SimpleTipsWithKnownButton.class);
        }

        // Picks one of two fixed texts: the clock-error string when ErrorUtils.isClockError
        // accepts the throwable, otherwise the generic I/O error string.
        return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(fragment.getString(ErrorUtils.isClockError(e)
                ? R.string.passport_login_tips_system_clock_error : R.string.passport_tips_io_error));
    }

    public static void showTips(LoginTabFragment fragment, AlertDialogFragment.SimpleTipsWithKnownButton tips) {
        if (PatchProxy.isSupport(new Object[]{tips}, fragment, patchRedirect, false, "a944137a09c06db63d188f56d0877615", 4611686018427387904L, new Class[]{AlertDialogFragment.SimpleTipsWithKnownButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tips}, fragment, patchRedirect, false, "a944137a09c06db63d188f56d0877615", new Class[]{AlertDialogFragment.SimpleTipsWithKnownButton.class}, Void.TYPE);
            return;
        }

        // Shown through the parent fragment manager, not the child one, under the tag "tips".
        tips.show(fragment.getFragmentManager(), "tips");
    }

    public static void startOAuthActivity(LoginTabFragment fragment, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, fragment, patchRedirect, false, "47a006f4ab88af7dca3d09736e7334c8", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, fragment, patchRedirect, false, "47a006f4ab88af7dca3d09736e7334c8", new Class[]{Intent.class}, Void.TYPE);
            return;
        }

        // Every OAuth item starts its screen with the same request code 0.
        fragment.startActivityForResult(intent, 0);
    }

    private void setupOauthItems(final List<Observable<Intent>> oauthIntentObservables, LinearLayout oauthZone) {
        if (PatchProxy.isSupport(new Object[]{oauthIntentObservables, oauthZone}, this, patchRedirect, false, "96528b07104c0dd6b1dbe77abcac0446", 4611686018427387904L, new Class[]{List.class, LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oauthIntentObservables, oauthZone}, this, patchRedirect, false, "96528b07104c0dd6b1dbe77abcac0446", new Class[]{List.class, LinearLayout.class}, Void.TYPE);
            return;
        }

        /*判断是否需要显示第三方登录*/
        if (oauthConfig.getOAuthItems() == null || oauthConfig.getOAuthItems().isEmpty()) {
            // A null or empty item list hides the switch zone and the tip, so there is nothing to
            // expand.
            oauthZone.findViewById(R.id.oauth_switch_zone).setVisibility(View.GONE);
            oauthZone.findViewById(R.id.oauth_tip).setVisibility(View.GONE);
        } else {
            // Item views go into oauth_layout, the row that the switch expands and collapses.
            LinearLayout oauthZoneHidden = (LinearLayout) oauthZone.findViewById(R.id.oauth_layout);
            LayoutInflater itemInflater = LayoutInflater.from(oauthZoneHidden.getContext());
            // Each iteration has its own oauthItem, so the click chains built below capture their
            // own item, not the last one in the list.
            for (final OAuthItem oauthItem : oauthConfig.getOAuthItems()) {
                View itemView = itemInflater.inflate(R.layout.passport_oauth_item, oauthZoneHidden, false);
                ImageView itemImageView = (ImageView) itemView.findViewById(R.id.oauth_image);
                itemImageView.setImageResource(oauthItem.imageRes);
                ((TextView) itemView.findViewById(R.id.oauth_type)).setText(oauthItem.name);
                oauthZoneHidden.addView(itemView);

                // Click stream of this item's image; the chains below all branch from it.
                Observable<Void> oauthClickObservable = com.jakewharton.rxbinding.a.a_2.a(itemImageView).h();
                // Direct path: the result requestOAuthResult gives for a click, kept only when
                // isOAuthResultPresent accepts it, goes into oauthResultSubject and on into the
                // connect flow.
                oauthClickObservable
                        .e(v -> requestOAuthResult(this, oauthItem, v))
                        .c(result -> isOAuthResultPresent(result))
                        .a(a())
                        .b(oauthResultSubject::onNext);

                oauthClickObservable
                        .e(v -> handleOAuthClick(this, oauthItem, v));


                /*未直接得到结果时，生成三方登录界面的Intent*/
                Observable<Intent> oauthIntentObs = oauthClickObservable.e(v -> requestOAuthResultForBinding(this, oauthItem, v))
                        .c(result -> isOAuthResultMissing(result))
                        .e(result -> createOAuthIntent(this, oauthItem, result))
                        .a(a());


                // Intent path: clicks whose requestOAuthResultForBinding result is null map to an
                // Intent from createOAuthIntent. This stream is not subscribed here; setupOauth
                // subscribes it through the list.
                oauthIntentObservables.add(oauthIntentObs);

            }


            final CheckBox oauthSwitch = (CheckBox) oauthZone.findViewById(R.id.oauth_switch);
            FrameLayout oauthSwitchClickArea = (FrameLayout) oauthZone.findViewById(R.id.oauth_switch_click_area);
            // The larger frame forwards taps to the checkbox through performClick, so a tap there
            // toggles it and runs its listener just like a tap on the box.
            oauthSwitchClickArea.setOnClickListener(v -> clickCheckBox(oauthSwitch, v));

            // Starts collapsed; both lines run before the checked listener is attached, so this
            // initial state never runs animateOauthZone.
            oauthSwitch.setChecked(false);
            oauthZoneHidden.setVisibility(View.GONE);

            /*展开或收起三方登录方式*/
            oauthSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> animateOauthZone(oauthZoneHidden, oauthSwitch, oauthZone, buttonView, isChecked));

        }
    }

    public static OAuthResult requestOAuthResult(LoginTabFragment fragment, OAuthItem item, Void v) {
        if (PatchProxy.isSupport(new Object[]{item, v}, fragment, patchRedirect, false, "d8fa54fd9a925c01fd7cc1142cd4ea63", 4611686018427387904L, new Class[]{OAuthItem.class, Void.class}, OAuthResult.class)) {
            return (OAuthResult) PatchProxy.accessDispatch(new Object[]{item, v}, fragment, patchRedirect, false, "d8fa54fd9a925c01fd7cc1142cd4ea63", new Class[]{OAuthItem.class, Void.class}, OAuthResult.class);
        }

        return null;
    }

    public static Boolean handleOAuthClick(LoginTabFragment fragment, OAuthItem item, Void v) {
        if (PatchProxy.isSupport(new Object[]{item, v}, fragment, patchRedirect, false, "9e10a31f713ba4f656552e8a26e505ff", 4611686018427387904L, new Class[]{OAuthItem.class, Void.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item, v}, fragment, patchRedirect, false, "9e10a31f713ba4f656552e8a26e505ff", new Class[]{OAuthItem.class, Void.class}, Boolean.class);
        }

        fragment.getActivity();
        return false;
    }

    public static OAuthResult requestOAuthResultForBinding(LoginTabFragment fragment, OAuthItem item, Void v) {
        if (PatchProxy.isSupport(new Object[]{item, v}, fragment, patchRedirect, false, "a83ae9b306e61e9ad718b79a8e7993b4", 4611686018427387904L, new Class[]{OAuthItem.class, Void.class}, OAuthResult.class)) {
            return (OAuthResult) PatchProxy.accessDispatch(new Object[]{item, v}, fragment, patchRedirect, false, "a83ae9b306e61e9ad718b79a8e7993b4", new Class[]{OAuthItem.class, Void.class}, OAuthResult.class);
        }

        return null;
    }

    public static Intent createOAuthIntent(LoginTabFragment fragment, OAuthItem item, OAuthResult result) {
        if (PatchProxy.isSupport(new Object[]{item, result}, fragment, patchRedirect, false, "1ad071ce9ec30413778e4f347e755a8a", 4611686018427387904L, new Class[]{OAuthItem.class, OAuthResult.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{item, result}, fragment, patchRedirect, false, "1ad071ce9ec30413778e4f347e755a8a", new Class[]{OAuthItem.class, OAuthResult.class}, Intent.class);
        }

        return null;
    }

    public static Boolean isOAuthResultPresent(OAuthResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, patchRedirect, true, "9aecf5eb863bd612fe38750e9128c4eb", 4611686018427387904L, new Class[]{OAuthResult.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{result}, null, patchRedirect, true, "9aecf5eb863bd612fe38750e9128c4eb", new Class[]{OAuthResult.class}, Boolean.class);
        }

        // Gate for the direct path: only non-null results are pushed into oauthResultSubject.
        return result != null;
    }

    public static Boolean isOAuthResultMissing(OAuthResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, patchRedirect, true, "294d4e6f0cf4c9533150d7c42d14e95c", 4611686018427387904L, new Class[]{OAuthResult.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{result}, null, patchRedirect, true, "294d4e6f0cf4c9533150d7c42d14e95c", new Class[]{OAuthResult.class}, Boolean.class);
        }

        // Exact opposite of isOAuthResultPresent: only a null result leads on to an OAuth Intent.
        return result == null;
    }

    /*点击热区，自动点击check box*/
    public static void clickCheckBox(CheckBox checkBox, View v) {
        if (PatchProxy.isSupport(new Object[]{checkBox, v}, null, patchRedirect, true, "583d31b243645258044c429f9cbdc6b9", 4611686018427387904L, new Class[]{CheckBox.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{checkBox, v}, null, patchRedirect, true, "583d31b243645258044c429f9cbdc6b9", new Class[]{CheckBox.class, View.class}, Void.TYPE);
            return;
        }

        // performClick toggles the checkbox and fires its OnCheckedChangeListener, which runs
        // animateOauthZone.
        checkBox.performClick();
    }

    /*动画显示或隐藏三方登录区域*/
    public static void animateOauthZone(LinearLayout oauthZoneHidden, CheckBox oauthSwitch, LinearLayout oauthZone, CompoundButton buttonView, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{oauthZoneHidden, oauthSwitch, oauthZone, buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "5eef254746bffc75c8c48b5496ed7ae0", 4611686018427387904L, new Class[]{LinearLayout.class, CheckBox.class, LinearLayout.class, CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oauthZoneHidden, oauthSwitch, oauthZone, buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "5eef254746bffc75c8c48b5496ed7ae0", new Class[]{LinearLayout.class, CheckBox.class, LinearLayout.class, CompoundButton.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Collapse. A height of 0 means the row was never laid out, so there is nothing to slide:
        // it is set GONE and the arrow jumps from 180 to 360 degrees at once. Otherwise the whole
        // zone slides down by the row's height over 300 ms while the arrow turns; the row stays
        // VISIBLE, only pushed down, so the next expand finds a real height.
        if (!isChecked) {
            if (oauthZoneHidden.getHeight() == 0) {
                oauthZoneHidden.setVisibility(View.GONE);
                ObjectAnimator.ofFloat(oauthSwitch, "rotation", 180, 360).setDuration(0).start();
            } else {
                ObjectAnimator.ofFloat(oauthZone, "translationY", 0, oauthZoneHidden.getHeight()).setDuration(300).start();
                ObjectAnimator.ofFloat(oauthSwitch, "rotation", 180, 360).setDuration(300).start();
            }
        } else {
            // Expand. The row is made VISIBLE first; on the first expand it was GONE, so its
            // height is still 0 and only the arrow jumps to 180 while the row just appears. A
            // laid-out row 120 px tall instead slides the zone's translationY from 120 back to 0
            // over 300 ms.
            if (oauthZoneHidden.getVisibility() == View.GONE) {
                oauthZoneHidden.setVisibility(View.VISIBLE);
            }
            if (oauthZoneHidden.getHeight() == 0) {
                ObjectAnimator.ofFloat(oauthSwitch, "rotation", 0, 180).setDuration(0).start();
            } else {
                ObjectAnimator.ofFloat(oauthSwitch, "rotation", 0, 180).setDuration(300).start();
                ObjectAnimator.ofFloat(oauthZone, "translationY", oauthZoneHidden.getHeight(), 0).setDuration(300).start();
            }
        }
    }

    /*控制第三方登录区域显隐*/
    private void setOauthZoneVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f91e40f44c7a5f5ad74807faa39999f9", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f91e40f44c7a5f5ad74807faa39999f9", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // GONE, so the zone takes no space while hidden; oauthZone must already have been set by
        // setupOauth.
        oauthZone.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /*准备sso登录对话框并获取可用账号*/
    private void prepareSsoDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8b2811b5447f7c4946b02c30b24383bc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8b2811b5447f7c4946b02c30b24383bc", new Class[0], Void.TYPE);
            return;
        }

        // The dialog and ssoAdapter are built together. onStop releases the dialog, so each start
        // builds it again with the current activity.
        if (dialog == null) {
            dialog = createSsoDialog();
        }
        // Each start resets the choice to the first account, both in selectedSsoIndex and in the
        // list view's checked row, so the two agree.
        selectedSsoIndex = 0;
        dialog.getListView().setItemChecked(0, true);

        /*异步连接sso service*/
        ssoClient = new SsoClient(getContext());
        // A new SsoClient per start, matched by exit in onStop; only a list that hasSsoAccounts
        // accepts reaches showSsoDialog.
        ssoClient.getAccounts().a(rx.g.a_2.d())
                .c(accounts -> hasSsoAccounts(accounts))
                .a(a())
                .b(accounts -> showSsoDialog(this, accounts));
    }

    public static Boolean hasSsoAccounts(List list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, patchRedirect, true, "7eb9285b9a3d88e1094e3b1f7ced49ad", 4611686018427387904L, new Class[]{List.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{list}, null, patchRedirect, true, "7eb9285b9a3d88e1094e3b1f7ced49ad", new Class[]{List.class}, Boolean.class);
        }

        // False for null or empty, so a fetch with no accounts opens no dialog.
        return list != null && list.size() > 0;
    }

    public static void showSsoDialog(LoginTabFragment fragment, List list) {
        if (PatchProxy.isSupport(new Object[]{list}, fragment, patchRedirect, false, "d28f29cc4490ff6d0e670589048757b9", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, fragment, patchRedirect, false, "d28f29cc4490ff6d0e670589048757b9", new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Both are checked because onStop clears dialog; a list that arrives after stop is
        // dropped. Otherwise the adapter gets the list and the existing dialog is shown.
        if (fragment.dialog != null && fragment.ssoAdapter != null) {
            fragment.ssoAdapter.setAccounts(list);
            fragment.dialog.show();
        }
    }

    @Override
    public final void onLoginStateChanged(String method, Boolean success) {
        if (PatchProxy.isSupport(new Object[]{method, success}, this, patchRedirect, false, "adebea4675928d859059a7e785c856e1", 4611686018427387904L, new Class[]{String.class, Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{method, success}, this, patchRedirect, false, "adebea4675928d859059a7e785c856e1", new Class[]{String.class, Boolean.class}, Void.TYPE);
            return;
        }

        /*切到动态登录界面*/
        viewPager.setCurrentItem(findPageIndex(1));

        /***分发事件**/
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // instanceof is false for null, so empty slots in the child fragment list are skipped;
            // every listening child gets the same method and success values, including pages not
            // on screen.
            if (fragment instanceof LoginStateListener) {
                ((LoginStateListener) fragment).onLoginStateChanged(method, success);
            }
        }
    }

    /**
     * Linear search over the table: returns the first position holding the page type startPage, or
     * 0 when no page has it. With the dynamic-first table {0:1, 1:0}, findPageIndex(0) finds type
     * 0 at position 1 and returns 1; findPageIndex(7) returns 0.
     */
    private int findPageIndex(int startPage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startPage)}, this, patchRedirect, false, "61d709d946414d1acdcf17a3994ade4b", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(startPage)}, this, patchRedirect, false, "61d709d946414d1acdcf17a3994ade4b", new Class[]{Integer.TYPE}, Integer.TYPE);
        }

        for (int i = 0; i < pageTypes.size(); i++) {
            if (pageTypes.valueAt(i) == startPage) {
                return pageTypes.keyAt(i);
            }
        }
        return 0;
    }

    /**
     * An inner, non-static class, so it reads the outer pageTypes, dynamicLoginFactory and
     * arguments at the moment the pager asks.
     */
    private class LoginPagerAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect patchRedirect;
        public FragmentManager fragmentManager;
        public Context context;

        public LoginPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            if (PatchProxy.isSupport(new Object[]{LoginTabFragment.this, fm, context}, this, patchRedirect, false, "8636f8592ed63a582a0e2d16c1612bf4", 4611686018427387904L, new Class[]{LoginTabFragment.class, FragmentManager.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{LoginTabFragment.this, fm, context}, this, patchRedirect, false, "8636f8592ed63a582a0e2d16c1612bf4", new Class[]{LoginTabFragment.class, FragmentManager.class, Context.class}, Void.TYPE);
                return;
            }

            fragmentManager = fm;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cd3670fabf7f9096ae5649fc707f0d63", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cd3670fabf7f9096ae5649fc707f0d63", new Class[0], Integer.TYPE);
            }

            // One page per table entry: 2 once onCreate has filled it.
            return pageTypes.size();
        }


        @Override
        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "501d5bb4eef0ce1d65d7a532aa391882", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "501d5bb4eef0ce1d65d7a532aa391882", new Class[]{Integer.TYPE}, Fragment.class);
            }
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "43ff77520b6596f6cce721d1b958413b", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "43ff77520b6596f6cce721d1b958413b", new Class[]{Integer.TYPE}, Fragment.class);
            }

            Fragment fragment = null;
            Bundle args = null;

            // A position missing from the table, or a type other than 0 or 1, leaves fragment
            // null.
            if (pageTypes.get(position) != null) {
                switch (pageTypes.get(position)) {
                    case 0:
                        fragment = new LoginFragment();
                        args = new Bundle();
                        break;
                    case 1:
                        fragment = dynamicLoginFactory.createDynamicLoginFragment();
                        // The dynamic page gets this fragment's own argument Bundle when there is
                        // one, so "startWith" and "mobile" from newInstance reach it; the account
                        // page gets an empty Bundle.
                        args = getArguments() != null ? getArguments() : new Bundle();
                        break;
                }
            }

            // showSoftInput is true for every position but 0. In the account-first table the
            // dynamic page at position 1 gets true and the account page gets false.
            if (fragment != null && args != null) {
                /*非首页时显示软键盘*/
                args.putBoolean("showSoftInput", position != 0);
                fragment.setArguments(args);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "c32fd91f5f7927a5bbced30870b6ec34", 4611686018427387904L, new Class[]{Integer.TYPE}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "c32fd91f5f7927a5bbced30870b6ec34", new Class[]{Integer.TYPE}, CharSequence.class);
            }
            // Titles follow page type, so a swapped table swaps the labels along with the pages;
            // unknown types fall back to the superclass title.
            if (pageTypes.get(position) != null) {
                switch (pageTypes.get(position)) {
                    case 0:
                        return context.getText(R.string.passport_account_login);
                    case 1:
                        return context.getText(R.string.passport_dynamic_login);
                }
            }
            return super.getPageTitle(position);
        }
    }

    /*构造登录sso对话框*/
    private AlertDialog createSsoDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bcc4e27b22e9c82e128368041206bb40", 4611686018427387904L, new Class[0], AlertDialog.class)) {
            return (AlertDialog) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bcc4e27b22e9c82e128368041206bb40", new Class[0], AlertDialog.class);
        }

        // The builder uses the activity, while the adapter is given only the application context.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ssoAdapter = new SsoAccountAdapter(getContext().getApplicationContext());
        // Row 0 starts checked, matching prepareSsoDialog, which also checks row 0 on the list
        // view.
        selectedSsoIndex = 0;
        builder.setTitle(R.string.passport_use_meituan_corp_app_login_tip)
                .setCancelable(true)
                .setSingleChoiceItems(ssoAdapter, selectedSsoIndex, (dialogInterface, which) -> onSsoAccountSelected(this, dialogInterface, which))
                .setNegativeButton(R.string.passport_cancel, null)
                .setPositiveButton(R.string.passport_sso_quick_login, (dialogInterface, which) -> onSsoLoginClicked(this, dialogInterface, which));
        return builder.create();
    }

    public static void onSsoAccountSelected(LoginTabFragment fragment, DialogInterface dialogInterface, int which) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, fragment, patchRedirect, false, "80a43aaf2769afa8670a4ce37a413a9f", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, fragment, patchRedirect, false, "80a43aaf2769afa8670a4ce37a413a9f", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Only records the tapped row; nothing logs in until the positive button is pressed.
        fragment.selectedSsoIndex = which;
    }

    /*使用选中的sso账号登录*/
    public static void onSsoLoginClicked(LoginTabFragment fragment, DialogInterface dialogInterface, int which) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, fragment, patchRedirect, false, "499902e4c1b6318856f332db93a1869d", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, fragment, patchRedirect, false, "499902e4c1b6318856f332db93a1869d", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The row stored by onSsoAccountSelected, or 0 if none was tapped since the dialog was
        // prepared.
        int index = fragment.selectedSsoIndex;
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, fragment, patchRedirect, false, "b3582c84afb1929ef26d0b81cd63c389", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, fragment, patchRedirect, false, "b3582c84afb1929ef26d0b81cd63c389", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Bounds check against the adapter's list: with two accounts, index 2 or -1 does nothing
        // and the dialog just closes. A null user also does nothing; otherwise the user is stored
        // with setUser, not with setUserWithLoginType as on the OAuth path, and the activity
        // finishes with RESULT_OK.
        if (fragment.ssoAdapter != null && fragment.ssoAdapter.accounts != null && fragment.ssoAdapter.accounts.size() > index && index >= 0) {
            User user = fragment.ssoAdapter.accounts.get(index).user;
            if (user != null) {
                fragment.userManager.setUser(user);
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
            }
        }
    }


}
