/*
 * Navigation panel that receives turn-by-turn callbacks from the Tencent map navigation SDK. It
 * shows the next turn icon, the distance to the next maneuver and the next road name, and posts
 * voice prompts to MessageCenter as broadcasts. Its views are looked up in onViewCreated, and each
 * update callback checks them for null, so calls that arrive earlier are dropped. Turn icons come
 * from the SDK's asset folder, whose file names are listed once, sorted and binary-searched. The
 * close button notifies the host through InnerMapListener when the host implements it.
 */
package com.meituan.taxi.android.ui.onroad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.message.BroadcastBuilder;
import com.meituan.taxi.android.message.MessageCenter;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.tencent.tencentmap.navisdk.callback.navi.INavigationCallback;
import com.tencent.tencentmap.navisdk.data.TtsText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NaviScreenFragment extends BaseFragment implements INavigationCallback {
    /**
     * When this is set and PatchProxy.isSupport accepts a call, the method dispatches through
     * PatchProxy instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sorted file names from the SDK asset folder. This stays null until the first hasAsset call
     * fills it.
     */
    private List<String> assetNames;
    private TextView distanceText;
    private TextView distanceUnitText;
    private SimpleDraweeView turnIcon;
    private TextView roadNameText;
    /**
     * Holds the host context when it implements InnerMapListener, and null otherwise. Only the
     * close button uses it.
     */
    private InnerMapListener navigationListener;

    public static NaviScreenFragment newInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8600)) {
            return (NaviScreenFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8600);
        } else {
            return new NaviScreenFragment();
        }
    }

    /**
     * The callbacks with empty bodies satisfy INavigationCallback and have no effect on this
     * panel.
     */
    public void onArriveDestination() {
    }

    public void onAttach(Context context) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 8601)) {
            super.onAttach(context);
            // If the host does not implement InnerMapListener, the field stays null and the close
            // button does nothing.
            if (context instanceof InnerMapListener) {
                this.navigationListener = (InnerMapListener) context;
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 8601);
    }

    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 8602)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 8602);
        } else {
            return layoutInflater.inflate(R.layout.fragment_navi_screen, viewGroup, false);
        }
    }

    public void onEnterMountainRoad() {
    }

    public void onExitMountainRoad() {
    }

    public void onGpsStatusChanged(boolean z) {
    }

    public void onGpsSwitched(boolean z) {
    }

    public void onHideCameraEnlargement() {
    }

    public void onHideCrossingEnlargement() {
    }

    public void onOffRoute() {
    }

    public void onRecomputeRouteFinished(boolean z) {
    }

    public void onRecomputeRouteStarted() {
    }

    public void onSatelliteValidCountChanged(int i) {
    }

    /**
     * Formats the metres left to the next maneuver. A value of 3 or less shows the "now" text and
     * hides the unit; under 1000 shows whole metres with the metres unit; anything else shows
     * kilometres to one decimal. Example: 850 gives "850", and 1530 becomes 1.53 and is shown as
     * "1.5" with the kilometres unit.
     */
    public void onSetDistanceToNextEvent(int i) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 8606)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 8606);
        } else if (this.distanceText != null && this.distanceUnitText != null) {
            if (i <= 3) {
                this.distanceText.setText("现在");
                // 8 is View.GONE and 0 is View.VISIBLE. The other branches make the unit visible
                // again after the "now" state has hidden it.
                this.distanceUnitText.setVisibility(8);
            } else if (i < 1000) {
                this.distanceText.setText(String.valueOf(i));
                this.distanceUnitText.setText("米后");
                this.distanceUnitText.setVisibility(0);
            } else {
                // The default locale decides the decimal mark, so some locales show "1,5" instead
                // of "1.5".
                this.distanceText.setText(String.format(Locale.getDefault(), "%.1f", new Object[]{Float.valueOf(((float) i) / 1000.0f)}));
                this.distanceUnitText.setText("公里后");
                this.distanceUnitText.setVisibility(0);
            }
        }
    }

    public void onSetDistanceTotalLeft(int i) {
    }

    public void onSetNextRoadName(String str) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 8607)) {
            PatchProxy.accessDispatchVoid(new Object[]{str}, this, changeQuickRedirect, false, 8607);
        } else if (this.roadNameText != null) {
            this.roadNameText.setText(str);
        }
    }

    public void onSetTimeTotalLeft(int i) {
    }

    public void onShowCameraEnlargement(String str, Drawable drawable) {
    }

    public void onShowCrossingEnlargement(String str, Drawable drawable) {
    }

    public void onTurnCompleted() {
    }

    /**
     * Maps the SDK turn code to an asset name. Codes 60, 61 and 62 share the end icon, and any
     * other code i becomes navi_icon_i.png; for example, 13 gives navi_icon_13.png. The image
     * changes only when that file exists, so an unlisted code keeps the previous icon.
     */
    public void onTurnDirection(int i) {
        String str;
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 8604)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 8604);
        } else if (this.turnIcon != null) {
            switch (i) {
                case 60:
                case 61:
                case 62:
                    str = "navi_icon_end.png";
                    break;
                default:
                    str = "navi_icon_" + String.valueOf(i) + ".png";
                    break;
            }
            if (hasAsset(str)) {
                this.turnIcon.setImageURI(Uri.parse("asset:///tencentmap/navisdk/" + str));
            }
        }
    }

    public void onTurnStart() {
    }

    public void onUpdateDrivingRoadName(String str) {
    }

    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, 8603)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, bundle}, this, changeQuickRedirect, false, 8603);
            return;
        }
        super.onViewCreated(view, bundle);
        // These assignments make the view fields non-null, which enables the distance, road name
        // and turn updates.
        this.turnIcon = (SimpleDraweeView) view.findViewById(R.id.iv_turn);
        this.distanceText = (TextView) view.findViewById(R.id.tv_distance);
        this.distanceUnitText = (TextView) view.findViewById(R.id.tv_distance_unit);
        this.roadNameText = (TextView) view.findViewById(R.id.tv_road_name);
        view.findViewById(R.id.btn_close_navigation).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8757)) {
                    if (NaviScreenFragment.this.navigationListener != null) {
                        NaviScreenFragment.this.navigationListener.onCloseNavigation();
                    }
                    return;
                }
                PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 8757);
            }
        });
    }

    public void onVoiceBroadcast(TtsText ttsText) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ttsText}, this, changeQuickRedirect, false, 8608)) {
            PatchProxy.accessDispatchVoid(new Object[]{ttsText}, this, changeQuickRedirect, false, 8608);
        } else if (ttsText != null && !TextUtils.isEmpty(ttsText.text)) {
            // the SDK marks pauses with "[p0]"
            MessageCenter.getInstance().post(new BroadcastBuilder().setType(70).setText(ttsText.text.replaceAll("\\[p0\\]", " ")));
        }
    }

    /**
     * The first call lists the SDK asset folder and sorts the names, which
     * Collections.binarySearch requires; later calls only search the cached list. A non-negative
     * search result means the name was found.
     */
    private boolean hasAsset(String str) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 8605)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 8605)).booleanValue();
        } else if (this.assetNames != null) {
            return Collections.binarySearch(this.assetNames, str) >= 0;
        } else {
            this.assetNames = new ArrayList();
            try {
                for (String name : getResources().getAssets().list("tencentmap/navisdk")) {
                    this.assetNames.add(name);
                }
                Collections.sort(this.assetNames);
                return Collections.binarySearch(this.assetNames, str) >= 0;
            } catch (IOException e) {
                // If listing the folder throws, this returns true, so the caller still tries to
                // load the icon.
                return true;
            }
        }
    }
}
