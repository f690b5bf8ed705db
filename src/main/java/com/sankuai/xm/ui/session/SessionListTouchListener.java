package com.sankuai.xm.ui.session;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.panel.SendPanel;
import com.sankuai.xm.chatkit.util.DensityUtil;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.action.ActionManager;
import com.sankuai.xm.ui.activity.BaseFragment;

/**
 * Touch listener for the message list. It records where a touch starts, collapses the send panel
 * and hides the keyboard when the finger lifts, and claims a move only when it forms a long
 * rightward swipe. It returns false in every other case, so the list keeps scrolling normally.
 */
public final class SessionListTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect redirectPatch;
    public final SessionFragment fragment;

    public SessionListTouchListener(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // When a Robust patch redirects this method, the patched result is returned and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, redirectPatch, false, "7c5147f4e912cbbe3b1460f6bb4048d0", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, redirectPatch, false, "7c5147f4e912cbbe3b1460f6bb4048d0", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The action values are the MotionEvent constants: 0 is down, 1 is up and 2 is move. The
        // action is not masked, so secondary-pointer events carry other values and fall to
        // default.
        switch (motionEvent.getAction()) {
            case 0:
                // The down point is stored on the fragment so the move case can measure the swipe
                // from it.
                this.fragment.lastX = motionEvent.getX();
                this.fragment.lastY = motionEvent.getY();
                return false;
            case 1:
                // This only happens when the fragment is hosted by a SessionActivity; in any other
                // host, a lift does nothing here.
                if (this.fragment.getActivity() instanceof SessionActivity) {
                    View findViewById = this.fragment.getActivity().findViewById(R.id.send_panel);
                    if (findViewById instanceof SendPanel) {
                        ((SendPanel) findViewById).collapse();
                    }
                    // 16 is SOFT_INPUT_ADJUST_RESIZE, and it is set before the keyboard is hidden.
                    this.fragment.getActivity().getWindow().setSoftInputMode(16);
                    DensityUtil.hideSoftInput(this.fragment.getActivity());
                }
                return false;
            case 2:
                // Only rightward travel counts. On a 1080 px wide screen the threshold is
                // (1080*2)/3 = 720 px, and the vertical drift must stay under 200 px.
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // a mostly horizontal swipe over two thirds of the screen is consumed when a swipe action is set
                return x - this.fragment.lastX > ((float) ((BaseFragment.screenWidth * 2) / 3)) && Math.abs(y - this.fragment.lastY) < 200.0f && ActionManager.getInstance().swipeAction != null;
            default:
                return false;
        }
    }
}
