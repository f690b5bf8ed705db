package com.sankuai.xm.imui.session;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sankuai.xm.ui.IMUIManager;

/**
 * Stand-in for the chat UI's session screen: it shows the page that the app's provider made for
 * the session that was opened (the "SessionId" extra), with the session's options.
 */
public class SessionActivity extends FragmentActivity {
    private static final int CONTAINER_ID = 0x7e0a0001;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        loading = new ProgressBar(this);
        loading.setVisibility(android.view.View.GONE);
        container.addView(loading);
        if (savedInstanceState == null) {
            SessionProvider provider = IMUIManager.getInstance().getSessionProvider();
            SessionFragment fragment = provider != null ? provider.createSessionFragment() : new SessionFragment();
            fragment.setSessionParams(IMUIManager.getInstance().getSessionParams());
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commit();
        }
    }

    /** The title of the screen (the page may ask to show that it is loading with it). */
    public void setTitle(CharSequence title, boolean showLoading) {
        setTitle(title);
        setLoading(showLoading);
    }

    /** Shows or hides that the page's messages are loading. */
    public void setLoading(boolean show) {
        if (loading != null) {
            loading.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}
