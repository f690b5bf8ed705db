/*
 * Shows turn-by-turn guidance on a screen: it takes navigation callbacks and shows the next turn
 * icon, the distance to that turn and the next road name, and it speaks voice prompts. The
 * listener callbacks at the end of the class forward to the older-style handlers above them. Those
 * handlers write each value to its view and to a cached field. onViewCreated binds the views and
 * replays the cached values, so a view that is created again shows the last guidance received. The
 * close button reaches the host activity only when that activity implements OnRoadActions, which
 * is captured in onAttach.
 */
package com.meituan.taxi.android.ui.onroad.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.qcs.android.navi.base.entry.NaviData;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.NaviMessage;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.NaviVectorCrossGuideInfo2;
import com.meituan.qcs.android.navi.base.entry.Tts;
import com.meituan.qcs.android.navi.base.entry.WayPointInfo;
import com.meituan.qcs.android.navi.base.enums.GpsType;
import com.meituan.qcs.android.voice.base.sound.builder.VoiceSoundBuilder;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.sound.SoundPlayer;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.meituan.taxi.android.ui.onroad.interfaces.OnRoadActions;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * Most INavigationListener callbacks have empty bodies. Only the guide icon, notice and voice
 * update events change what the screen shows or says.
 */
public class NaviScreenFragment extends BaseFragment implements INavigationListener {
    /**
     * Read by every PatchProxy.isSupport guard in the class. When a guard reports support, the
     * call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set in onAttach only when the host context implements OnRoadActions. If it stays null, the
     * close button does nothing.
     */
    private OnRoadActions listener;
    private ImageView turnIconView;
    private TextView distanceView;
    private TextView distanceUnitView;
    private TextView roadNameView;
    /**
     * Last shown icon and texts, kept so that onViewCreated can put them on a new view. Each one
     * is written only when its view already existed at update time.
     */
    private Drawable turnDrawable;
    private String distanceText;
    private String distanceUnit;
    private String roadName;

    public NaviScreenFragment() {
        // When the guard matches, construction is dispatched instead; otherwise the constructor
        // does nothing beyond the default.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1e7606b7861265aa582d0676e5cc512d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1e7606b7861265aa582d0676e5cc512d", new Class[0], Void.TYPE);
        }
    }

    /**
     * Static accessor that the anonymous close-button listener uses to read the private listener
     * field of the outer instance.
     */
    public static OnRoadActions getListener(NaviScreenFragment fragment) {
        return fragment.listener;
    }

    public static NaviScreenFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "ed5caabb894b19cb927fbda4d3ede8c5", 4611686018427387904L, new Class[0], NaviScreenFragment.class)) {
            return (NaviScreenFragment) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "ed5caabb894b19cb927fbda4d3ede8c5", new Class[0], NaviScreenFragment.class);
        }
        // Takes no arguments and sets no arguments Bundle; all state arrives later through the
        // navigation callbacks.
        return new NaviScreenFragment();
    }

    @Override
    public void onAttach(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "117dcc22816d66eae58e84ba82b37555", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "117dcc22816d66eae58e84ba82b37555", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // A host that does not implement OnRoadActions leaves any earlier listener value in place
        // rather than clearing it.
        if (context instanceof OnRoadActions) {
            this.listener = (OnRoadActions) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "dbab5f30bb5e6df3d660c2949ff27c1e", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "dbab5f30bb5e6df3d660c2949ff27c1e", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.fragment_navi_screen, container, false);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6125fe564bfe62850f446655a314ae68", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6125fe564bfe62850f446655a314ae68", new Class[0], Void.TYPE);
        } else {
            // Adds nothing of its own; it only calls super unless the guard dispatches elsewhere.
            super.onStart();
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "99c6d96121496b685395ee308129e207", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "99c6d96121496b685395ee308129e207", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the replay below, because the handlers skip any update
        // while their view is still null.
        this.turnIconView = (ImageView) view.findViewById(R.id.iv_turn);
        this.distanceView = (TextView) view.findViewById(R.id.tv_distance);
        this.distanceUnitView = (TextView) view.findViewById(R.id.tv_distance_unit);
        this.roadNameView = (TextView) view.findViewById(R.id.tv_road_name);
        if (this.turnDrawable != null) {
            this.turnIconView.setImageDrawable(this.turnDrawable);
        }
        // Null or empty cached text is skipped, so the layout's own default text stays.
        if (!TextUtils.isEmpty(this.distanceText)) {
            this.distanceView.setText(this.distanceText);
        }
        if (!TextUtils.isEmpty(this.distanceUnit)) {
            this.distanceUnitView.setText(this.distanceUnit);
        }
        if (!TextUtils.isEmpty(this.roadName)) {
            this.roadNameView.setText(this.roadName);
        }
        // Closing asks the host to end navigation; this fragment does not remove itself.
        view.findViewById(R.id.btn_close_navigation).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "bbccf9e255ce6bcabb081c21d7614ba9", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "bbccf9e255ce6bcabb081c21d7614ba9", new Class[]{View.class}, Void.TYPE);
                } else if (NaviScreenFragment.getListener(NaviScreenFragment.this) != null) {
                    NaviScreenFragment.getListener(NaviScreenFragment.this).closeNavigation();
                }
            }
        });
    }

    @Override // com.meituan.qcs.android.navi.base.callback.INavigationListener
    public final void onNaviStarted() {
    }

    @Override // com.meituan.qcs.android.navi.base.callback.INavigationListener
    public final void onNaviStopped() {
    }

    public final void onArrived() {
    }

    public final void onRerouted() {
    }

    /**
     * Reached from onGuideIconChanged. A null drawable or a missing view leaves both the icon and
     * the cache unchanged.
     */
    public final void onTurnIconChanged(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, "2dcd4c3147a550794ed8faf125222513", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, "2dcd4c3147a550794ed8faf125222513", new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        // A second guard with its own key must also fall through before the icon is applied.
        if (PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, "4f0a3218bc7f00dd5c8806e6954b61f7", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, "4f0a3218bc7f00dd5c8806e6954b61f7", new Class[]{Drawable.class}, Void.TYPE);
        } else if (this.turnIconView != null && drawable != null) {
            this.turnIconView.setImageDrawable(drawable);
            this.turnDrawable = drawable;
        }
    }

    public final void onLaneIconChanged(Drawable drawable) {
    }

    public final void onNaviError(int code, @NonNull final NaviError error) {
    }

    /**
     * Reached from onNaviNotice with the distance to the next turn in meters. For example, 2 gives
     * the "now" string with the unit hidden, 750 gives "750" with the meter unit, and 1234 gives
     * "1.2" with the kilometer unit. Negative values also fall into the first case.
     */
    public final void onTurnDistanceChanged(int distance) {
        if (PatchProxy.isSupport(new Object[]{new Integer(distance)}, this, patchRedirect, false, "1cfe771fa4ca280e49ee59b2a7e6d4ab", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(distance)}, this, patchRedirect, false, "1cfe771fa4ca280e49ee59b2a7e6d4ab", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.distanceView != null && this.distanceUnitView != null && isAdded()) {
            // Up to 3 m the turn is shown as immediate, below 1000 m in meters, otherwise in kilometers.
            if (distance <= 3) {
                // Reads the string from the application context; the isAdded check above still
                // keeps updates off a detached fragment.
                this.distanceText = AppContext.getContext().getString(R.string.on_road_distance_now);
                this.distanceUnit = "";
                this.distanceUnitView.setVisibility(View.GONE);
            } else if (distance < 1000) {
                this.distanceText = String.valueOf(distance);
                this.distanceUnit = AppContext.getContext().getString(R.string.on_road_distance_unit_meter);
                // Brings back the unit view that the immediate case hid.
                this.distanceUnitView.setVisibility(View.VISIBLE);
            } else {
                // Uses the default locale, so the decimal separator follows the device; in a
                // German locale, 1234 becomes "1,2".
                this.distanceText = String.format(Locale.getDefault(), "%.1f", Float.valueOf(distance / 1000.0f));
                this.distanceUnit = AppContext.getContext().getString(R.string.on_road_distance_unit_kilo_meter);
                this.distanceUnitView.setVisibility(View.VISIBLE);
            }
            // Both views are written in every case, so the immediate case also blanks the unit
            // text.
            this.distanceView.setText(this.distanceText);
            this.distanceUnitView.setText(this.distanceUnit);
        }
    }

    /**
     * Reached from onNaviNotice. A null or empty name is ignored, so the previous road name stays
     * on screen.
     */
    public final void onRoadNameChanged(final String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, "ad0a2b96dbd69262ca497c4322f5f841", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, "ad0a2b96dbd69262ca497c4322f5f841", new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, "39a2a65c0e2cd942b454ea451cf8989a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, "39a2a65c0e2cd942b454ea451cf8989a", new Class[]{String.class}, Void.TYPE);
        } else if (this.roadNameView != null && !TextUtils.isEmpty(name)) {
            this.roadNameView.setText(name);
            this.roadName = name;
        }
    }

    /**
     * Receives the remaining route distance from onNaviNotice; it shows nothing here.
     */
    public final void onRemainingDistanceChanged(final int value) {
    }

    public final void onRemainingTimeChanged(final int value) {
    }

    @Override // com.meituan.qcs.android.navi.base.callback.INavigationListener
    public final void onSpeedChanged(final int value) {
    }

    /**
     * Has no caller in this class and does nothing.
     */
    public final void onGpsStatusChanged(final int value) {
    }

    /**
     * Reached from onNaviUpdate. Prompts are dropped while the fragment is not added or is hidden,
     * so a screen in the background stays silent.
     */
    public final void onVoiceText(final String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "26f5a238592127bfe9f64144cfb12f10", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "26f5a238592127bfe9f64144cfb12f10", new Class[]{String.class}, Void.TYPE);
        } else if (!isAdded() || isHidden()) {
        } else {
            if (!TextUtils.isEmpty(text)) {
                // Every literal "[p0]" marker is replaced with a space before playback, so
                // "Turn[p0]left" is played as "Turn left". Null or empty text plays nothing.
                SoundPlayer.play(new VoiceSoundBuilder().setCode(303).setContent(2, text.replaceAll("\\[p0\\]", " ")).build());
            }
        }
    }

    // The navigation listener's callbacks, handed to the screen's older forms above.

    @Override
    public final void onGuideIconChanged(Drawable drawable) {
        // The new icon callback reuses the older handler, which also fills the cache that
        // onViewCreated replays.
        onTurnIconChanged(drawable);
    }

    @Override
    public final void onNaviNotice(NaviData data) {
        // A null notice is ignored. Otherwise the turn distance and road name update the views,
        // and the remaining distance and time go to handlers with empty bodies.
        if (data != null) {
            onTurnDistanceChanged(data.getDistance());
            onRoadNameChanged(data.getNextRoadName());
            onRemainingDistanceChanged(data.getRetainDistance());
            onRemainingTimeChanged(data.getRetainTime());
        }
    }

    @Override
    public final void onNaviUpdate(Tts text) {
        // A null Tts is ignored; a Tts whose text is null or empty is then dropped by onVoiceText.
        if (text != null) {
            onVoiceText(text.getText());
        }
    }

    /**
     * This listener overload is empty, and so is the two-argument onNaviError above it; errors do
     * not change the screen.
     */
    @Override
    public final void onNaviError(@NonNull NaviError errorInfo) {
    }

    @Override
    public final void onNaviFinished() {
        // Forwards to onArrived, whose body is empty, so finishing shows nothing here.
        onArrived();
    }

    @Override
    public final void onRerouteStarted() {
        // Forwards to onRerouted, which is empty; the displayed guidance changes only when the
        // next notice arrives.
        onRerouted();
    }

    @Override
    public final void onRouteSearched(int type, int result, @Nullable List<NaviRouteInfo> routes) {
    }

    @Override
    public final void onRouteError(int type, @NonNull NaviError error) {
    }

    @Override
    public final void onWayPointReached(int wayPointOrder, @Nullable WayPointInfo wayPoint) {
    }

    @Override
    public final void onNaviEvent(int eventType, int eventValue) {
    }

    @Override
    public final void onGuideIconUpdated(Drawable guideIcon, NaviVectorCrossGuideInfo2 naviInfo) {
    }

    @Override
    public final void onNaviPaused() {
    }

    @Override
    public final void onNaviResumed() {
    }

    @Override
    public final void onNaviMessage(@Nullable NaviMessage info) {
    }

    @Override
    public final void onNaviHint(NaviVectorCrossGuideInfo2 naviVectorInfo) {
    }

    @Override
    public final void onNaviAlert(@NonNull NaviMapLocation location) {
    }

    @Override
    public final void onRouteLocated(List<LatLng> locs) {
    }

    @Override
    public final void onGpsTypeChanged(GpsType gpsType) {
    }

    @Override
    public final void onRouteDataStatusChanged(int status) {
    }

    @Override
    public final void onRerouteCauseChanged(int reroutingCause) {
    }

    @Override
    public final void onTrafficUpdated(int trafficStatus) {
    }

    @Override
    public final void onLaneInfoChanged(int laneType) {
    }
}
