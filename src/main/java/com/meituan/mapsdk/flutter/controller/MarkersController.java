/*
 * Keeps map markers in step with marker descriptions sent from Flutter. handle parses a call's
 * options into three change lists and passes them to addAll, updateAll and removeAll, while add,
 * update and remove apply single entries to the map's Marker objects. Three maps hold the shared
 * bookkeeping: the inherited controllersById and idsByMapId link a Flutter id to its
 * MarkerOverlayWrapper and a map marker id back to the Flutter id, and baseIconsById keeps each
 * marker's icon from before any styled label was drawn onto it. When a marker carries an info
 * style, buildIcon renders the base icon and the style into a CustomMarkerView and uses the result
 * as the marker icon. createView, showInfoWindow and hideInfoWindow deal with the callout image,
 * and animate starts a marker animation from a position entry.
 */
package com.meituan.mapsdk.flutter.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.DisplayUtils;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.mapsdk.flutter.info.MarkerInfo;
import com.meituan.mapsdk.flutter.view.CustomMarkerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkersController extends MapOverlayController {
  /**
   * When this is set and PatchProxy.isSupport accepts a call, each method hands its arguments to
   * PatchProxy.accessDispatch and skips its own body; this pattern repeats in every method below.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Used to compare bitmap descriptors and to build the CustomMarkerView in buildIcon; release
   * sets it to null.
   */
  private Context context;
  /**
   * Flutter id to the marker's plain icon, without any style label drawn on it, so a restyle can
   * rebuild from the plain icon instead of drawing over an earlier composite.
   */
  private final Map<String, BitmapDescriptor> baseIconsById = new HashMap<>();

  public MarkersController(IMTMap map, Context context) {
    super(map);
    Object[] args = {map, context};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "5582c8b42a8edd07ee47fe488df5e701", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "5582c8b42a8edd07ee47fe488df5e701");
      return;
    }
    this.context = context;
  }

  @Override
  public void add(Object objAdd) {
    Object[] args = {objAdd};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "6389a9e83e6d67903baf9b507a84eae5", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "6389a9e83e6d67903baf9b507a84eae5");
    } else if (this.mtMap == null) {
      FlutterLogger.debug("[MarkersController] add -> mMTFMap is null");
    } else if (objAdd == null) {
      FlutterLogger.debug("[MarkersController] add -> objAdd is null");
    } else {
      FlutterLogger.debug("[MarkersController] add > objAdd: " + objAdd);
      MarkerInfo markerInfo = new MarkerInfo();
      String id = null;
      try {
        // parseMarker fills markerInfo and returns the Flutter id; an exception is printed and
        // leaves id null, so nothing is added.
        id = ArgumentConverter.parseMarker(objAdd, markerInfo);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (!TextUtils.isEmpty(id)) {
        // An id that is already registered is ignored rather than updated, so changes to an
        // existing marker must go through update.
        if (this.controllersById.containsKey(id)) {
          FlutterLogger.debug("[MarkersController] add > mMapFlutterIdAndController.containsKey() : " + id);
          return;
        }
        MarkerOptions markerOptions = markerInfo.options;
        // The icon is read here, before the style step below can replace it with a rendered
        // composite, so baseIconsById receives the plain icon.
        BitmapDescriptor originIcon = markerOptions.getIcon();
        // The MarkerInfo fields are applied under other names: visible switches the info window,
        // infoAnchorX sets the rotate angle, infoAnchorY the z-index, draggable the visibility,
        // infoWindowEnabled the selection, and selected (once the marker exists) clickability;
        // update uses the same mapping.
        if (markerInfo.visible != null) {
          markerOptions.infoWindowEnable(markerInfo.visible.booleanValue());
        }
        // Negative values mean unset, and the anchor is applied only when both are at least 0, so
        // anchorX 0.5 with anchorY -1 leaves the default anchor.
        if (markerInfo.anchorX >= 0.0f && markerInfo.anchorY >= 0.0f) {
          markerOptions.anchor(markerInfo.anchorX, markerInfo.anchorY);
        }
        if (markerInfo.infoAnchorX >= 0.0f) {
          markerOptions.rotateAngle(markerInfo.infoAnchorX);
        }
        if (markerInfo.infoAnchorY >= 0.0f) {
          markerOptions.zIndex(markerInfo.infoAnchorY);
        }
        if (markerInfo.draggable != null) {
          markerOptions.visible(markerInfo.draggable.booleanValue());
        }
        if (markerInfo.infoWindowEnabled != null) {
          markerOptions.select(markerInfo.infoWindowEnabled.booleanValue());
        }
        if (markerInfo.infoStyle != null) {
          // With no old style, buildIcon draws the style over the current option icon and the
          // result replaces that icon.
          markerOptions.icon(buildIcon(null, markerInfo.infoStyle, markerOptions.getIcon()));
        }
        markerOptions.fastLoad(true);
        // addMarker may return null; then nothing is registered, and the same id can be added
        // again later.
        Marker marker = this.mtMap.addMarker(markerOptions);
        if (marker != null) {
          if (markerInfo.selected != null) {
            marker.setClickable(markerInfo.selected.booleanValue());
          }
          // The three maps are filled together and remove clears all three, so they stay keyed to
          // the same markers.
          MarkerOverlayWrapper markerOverlayWrapper = new MarkerOverlayWrapper(marker, markerInfo);
          this.controllersById.put(id, markerOverlayWrapper);
          this.idsByMapId.put(marker.getId(), id);
          this.baseIconsById.put(id, originIcon);
          // The callout shows only if the info window is enabled and a callout icon was parsed.
          showInfoWindow(marker, markerInfo);
          // A position entry is played as an animation once the marker exists.
          if (markerInfo.position != null) {
            animate(marker, markerInfo.position);
          }
        }
      }
    }
  }

  @Override
  public void update(Object objUpdate) {
    BitmapDescriptor baseIcon;
    // Stays true unless a new icon arrives that differs from the one now on the marker.
    boolean sameIcon = true;
    Object[] args = {objUpdate};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "c6ca0980f75d7a63fafad2e6714a9f01", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "c6ca0980f75d7a63fafad2e6714a9f01");
    } else if (this.mtMap == null) {
      FlutterLogger.debug("[MarkersController] update -> mMTFMap is null");
    } else if (objUpdate == null) {
      FlutterLogger.debug("[MarkersController] update -> objUpdate is null");
    } else {
      FlutterLogger.debug("[MarkersController] update > objUpdate: " + objUpdate);
      MarkerInfo markerInfo = new MarkerInfo();
      String id = null;
      try {
        // A parse exception is printed and leaves id null, so the update is dropped.
        id = ArgumentConverter.parseMarker(objUpdate, markerInfo);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (!TextUtils.isEmpty(id)) {
        // An unknown id is ignored; update never creates a marker.
        MarkerOverlayWrapper markerOverlayWrapper = (MarkerOverlayWrapper) this.controllersById.get(id);
        if (markerOverlayWrapper != null) {
          // Without options, only the callout image and position steps at the end run.
          if (markerInfo.options != null) {
            if (markerInfo.options.getIcon() != null) {
              sameIcon = DisplayUtils.isSameBitmapDescriptor(this.context, markerInfo.options.getIcon(), markerOverlayWrapper.marker.getIcon());
              if (!sameIcon) {
                // A differing icon goes on the marker and also becomes the stored base icon,
                // replacing the one add kept.
                markerOverlayWrapper.marker.setIcon(markerInfo.options.getIcon());
                this.baseIconsById.put(id, markerInfo.options.getIcon());
              }
            }
            // The combined icon is rebuilt when the style or the base icon changed. It uses the
            // new icon as its base when one arrived, and otherwise the last base icon kept.
            if (markerInfo.infoStyle != null && (!isSameStyle(markerInfo.infoStyle, markerOverlayWrapper.info.infoStyle) || !sameIcon)) {
              if (sameIcon) {
                baseIcon = this.baseIconsById.get(id);
              } else {
                baseIcon = markerInfo.options.getIcon();
              }
              // buildIcon copies the new style's fields into the wrapper's stored style, so the
              // next isSameStyle call compares against what is now drawn.
              markerOverlayWrapper.marker.setIcon(buildIcon(markerOverlayWrapper.info.infoStyle, markerInfo.infoStyle, baseIcon));
            }
            if (markerInfo.anchorX >= 0.0f && markerInfo.anchorY >= 0.0f) {
              markerOverlayWrapper.marker.setAnchor(markerInfo.anchorX, markerInfo.anchorY);
            }
            // The options position moves the marker at once; a separate position entry further
            // down animates it instead.
            if (markerInfo.options.getPosition() != null) {
              markerOverlayWrapper.marker.setPosition(markerInfo.options.getPosition());
            }
            if (markerInfo.infoAnchorX >= 0.0f) {
              markerOverlayWrapper.marker.setRotateAngle(markerInfo.infoAnchorX);
            }
            if (markerInfo.infoAnchorY >= 0.0f) {
              markerOverlayWrapper.marker.setZIndex(markerInfo.infoAnchorY);
            }
            if (markerInfo.draggable != null) {
              markerOverlayWrapper.marker.setVisible(markerInfo.draggable.booleanValue());
            }
            if (markerInfo.infoWindowEnabled != null) {
              markerOverlayWrapper.marker.setSelect(markerInfo.infoWindowEnabled.booleanValue());
            }
            if (markerInfo.selected != null) {
              markerOverlayWrapper.marker.setClickable(markerInfo.selected.booleanValue());
            }
            if (markerInfo.visible != null) {
              // visible both enables the info window and shows or hides it; showing uses the
              // wrapper's stored info, whose callout icon must be non-null for anything to appear.
              markerOverlayWrapper.marker.setInfoWindowEnable(markerInfo.visible.booleanValue());
              if (markerInfo.visible.booleanValue()) {
                showInfoWindow(markerOverlayWrapper.marker, markerOverlayWrapper.info);
              } else {
                hideInfoWindow(markerOverlayWrapper.marker);
              }
            }
          }
          // A new callout image is taken only while the info window is enabled; it is stored on
          // the wrapper, where createView reads it, before the window is shown again.
          if (markerInfo.icon != null && markerOverlayWrapper.marker.isInfoWindowEnable()) {
            markerOverlayWrapper.info.icon = markerInfo.icon;
            showInfoWindow(markerOverlayWrapper.marker, markerInfo);
          }
          // A position equal to the stored one is skipped, so repeating the same update does not
          // replay the animation; the new position is stored before animating.
          if (markerInfo.position != null && !markerInfo.position.equals(markerOverlayWrapper.info.position)) {
            markerOverlayWrapper.info.position = markerInfo.position;
            animate(markerOverlayWrapper.marker, markerInfo.position);
          }
        }
      }
    }
  }

  /**
   * Two nulls or the same object count as equal, and exactly one null counts as different. When
   * equals fails, the result rests on comparing the icons and the other style fields.
   */
  private boolean isSameStyle(MarkerInfo.InfoWindowStyle infoStyleOld, MarkerInfo.InfoWindowStyle infoStyleNew) {
    Object[] args = {infoStyleOld, infoStyleNew};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "a9c261204d29c565055121dde910ce7f", 4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "a9c261204d29c565055121dde910ce7f")).booleanValue();
    } else if (infoStyleOld == infoStyleNew) {
      return true;
    } else {
      if (infoStyleOld == null || infoStyleNew == null) {
        return false;
      }
      if (infoStyleOld.equals(infoStyleNew)) {
        return true;
      }
      // TextUtils.equals counts two null titles as equal; the other fields are compared with ==.
      return DisplayUtils.isSameBitmapDescriptor(this.context, infoStyleOld.icon, infoStyleNew.icon)
          && TextUtils.equals(infoStyleOld.title, infoStyleNew.title)
          && infoStyleOld.color == infoStyleNew.color
          && infoStyleOld.textSize == infoStyleNew.textSize
          && infoStyleOld.strokeWidth == infoStyleNew.strokeWidth
          && infoStyleOld.offsetX == infoStyleNew.offsetX && infoStyleOld.offsetY == infoStyleNew.offsetY;
    }
  }

  /**
   * Returns null when there is no new style. Otherwise a fresh CustomMarkerView gets originIcon as
   * its base, the style icon as left image, title as text, color, textSize, strokeWidth as spacing
   * and offsetX and offsetY as anchor, and fromView turns the view into the descriptor. With an
   * old style, each field that differs is first copied from the new style into the old one, so the
   * view is drawn from the old object holding the new values, and that object is left matching the
   * new style.
   */
  private BitmapDescriptor buildIcon(MarkerInfo.InfoWindowStyle oldInfoStyle, MarkerInfo.InfoWindowStyle newInfoStyle, BitmapDescriptor originIcon) {
    Object[] args = {oldInfoStyle, newInfoStyle, originIcon};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "e37bea0de966ef5f1bfd28bacd1f9a6d", 4611686018427387904L)) {
      return (BitmapDescriptor) PatchProxy.accessDispatch(args, this, redirect, false, "e37bea0de966ef5f1bfd28bacd1f9a6d");
    } else if (newInfoStyle == null) {
      return null;
    } else {
      CustomMarkerView markerView = new CustomMarkerView(this.context);
      markerView.setIcon(originIcon);
      if (oldInfoStyle == null) {
        markerView.setLeftImageView(newInfoStyle.icon);
        markerView.setText(newInfoStyle.title);
        markerView.setTextColor(newInfoStyle.color);
        markerView.setTextSize(newInfoStyle.textSize);
        markerView.setSpacing(newInfoStyle.strokeWidth);
        markerView.setAnchor(newInfoStyle.offsetX, newInfoStyle.offsetY);
        return BitmapDescriptorFactory.fromView(markerView);
      }
      // An icon that isSameBitmapDescriptor reports as the same keeps the old descriptor; a null
      // old icon is always replaced.
      if (oldInfoStyle.icon == null || !DisplayUtils.isSameBitmapDescriptor(this.context, oldInfoStyle.icon, newInfoStyle.icon)) {
        oldInfoStyle.icon = newInfoStyle.icon;
      }
      markerView.setLeftImageView(oldInfoStyle.icon);
      if (oldInfoStyle.title == null || !oldInfoStyle.title.equals(newInfoStyle.title)) {
        oldInfoStyle.title = newInfoStyle.title;
      }
      markerView.setText(oldInfoStyle.title);
      if (oldInfoStyle.color != newInfoStyle.color) {
        oldInfoStyle.color = newInfoStyle.color;
      }
      markerView.setTextColor(oldInfoStyle.color);
      if (oldInfoStyle.textSize != newInfoStyle.textSize) {
        oldInfoStyle.textSize = newInfoStyle.textSize;
      }
      markerView.setTextSize(oldInfoStyle.textSize);
      if (oldInfoStyle.strokeWidth != newInfoStyle.strokeWidth) {
        oldInfoStyle.strokeWidth = newInfoStyle.strokeWidth;
      }
      markerView.setSpacing(oldInfoStyle.strokeWidth);
      // Both offsets are copied when either one differs.
      if (!(oldInfoStyle.offsetX == newInfoStyle.offsetX && oldInfoStyle.offsetY == newInfoStyle.offsetY)) {
        oldInfoStyle.offsetX = newInfoStyle.offsetX;
        oldInfoStyle.offsetY = newInfoStyle.offsetY;
      }
      markerView.setAnchor(oldInfoStyle.offsetX, oldInfoStyle.offsetY);
      return BitmapDescriptorFactory.fromView(markerView);
    }
  }

  @Override
  public void remove(Object objRemove) {
    Object[] args = {objRemove};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "6d54c61ca59e78d0e3db99e9cb6b43df", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "6d54c61ca59e78d0e3db99e9cb6b43df");
    } else if (this.mtMap == null) {
      FlutterLogger.debug("[MarkersController] remove -> mMTFMap is null");
    } else if (objRemove == null) {
      FlutterLogger.debug("[MarkersController] remove -> objRemove is null");
    } else {
      FlutterLogger.debug("[MarkersController] remove > objUpdate: " + objRemove);
      String id = null;
      try {
        // A non-String argument throws ClassCastException here, which is printed and leaves id
        // null, so the call only logs.
        id = (String) objRemove;
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (TextUtils.isEmpty(id)) {
        FlutterLogger.debug("[MarkersController] remove -> id is null");
        return;
      }
      // Taking the wrapper out of controllersById first means a second remove of the same id finds
      // nothing and does nothing.
      MarkerOverlayWrapper markerOverlayWrapper = (MarkerOverlayWrapper) this.controllersById.remove(id);
      if (markerOverlayWrapper != null) {
        markerOverlayWrapper.execute();
        // getKey supplies the key into idsByMapId, which add filled using marker.getId().
        this.idsByMapId.remove(markerOverlayWrapper.getKey());
        this.baseIconsById.remove(id);
      }
    }
  }

  @Override
  public void handle(MethodCall methodCall) {
    Object[] args = {methodCall};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "949e59023fb2938b8b6edb7cbe7a1463", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "949e59023fb2938b8b6edb7cbe7a1463");
      return;
    }
    FlutterLogger.debug("[MarkersController] call");
    // Index 0 holds added entries, 1 updated and 2 removed, applied in that order; a null result
    // changes nothing.
    List<Object>[] changes = ArgumentConverter.parseMarkerChanges(methodCall.argument("options"));
    if (changes != null) {
      addAll(changes[0]);
      updateAll(changes[1]);
      removeAll(changes[2]);
    }
  }

  @Override
  public void release() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "621365c63b5ce168638cb6138e6b2c9d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "621365c63b5ce168638cb6138e6b2c9d");
      return;
    }
    // The inherited state is released first, then this class clears its own icon map and drops the
    // context.
    super.release();
    this.baseIconsById.clear();
    this.context = null;
  }

  /**
   * Resolves a map marker to its callout image by going from map id to Flutter id, to wrapper, to
   * info.icon.bitmap. It returns null when any link is missing, such as for a marker this
   * controller never added or has already removed. A new view is built on every call, using the
   * given context rather than the stored one.
   */
  public View createView(Context viewContext, Marker marker) {
    Object[] args = {viewContext, marker};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "9a358fb49dd713fe157c1ffc9f5924d6", 4611686018427387904L)) {
      return (View) PatchProxy.accessDispatch(args, this, redirect, false, "9a358fb49dd713fe157c1ffc9f5924d6");
    }
    FlutterLogger.debug("[MarkersController] createView");
    String flutterId = this.idsByMapId.get(marker.getId());
    if (TextUtils.isEmpty(flutterId)) {
      return null;
    }
    MarkerOverlayWrapper markerOverlayWrapper = (MarkerOverlayWrapper) this.controllersById.get(flutterId);
    if (markerOverlayWrapper == null || markerOverlayWrapper.info == null || markerOverlayWrapper.info.icon == null || markerOverlayWrapper.info.icon.bitmap == null) {
      return null;
    }
    ImageView iv = new ImageView(viewContext);
    iv.setImageBitmap(markerOverlayWrapper.info.icon.bitmap);
    return iv;
  }

  /**
   * Acts only when the marker exists, its info window is enabled and the given info carries a
   * callout icon. If the window is not shown, hideInfoWindow is called before showInfoWindow; if
   * it is shown, showInfoWindow is called directly.
   */
  private void showInfoWindow(Marker marker, MarkerInfo markerOptions) {
    Object[] args = {marker, markerOptions};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "d950fd243a55269eb49a07526790b934", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "d950fd243a55269eb49a07526790b934");
      return;
    }
    FlutterLogger.debug("[MarkersController] showInfoWindow -> marker.isInfoWindowEnable(): " + (marker == null ? null : Boolean.valueOf(marker.isInfoWindowEnable())) + "info.infoMarkerCallout: " + (markerOptions != null ? markerOptions.icon : null));
    if (marker != null && marker.isInfoWindowEnable() && markerOptions != null && markerOptions.icon != null) {
      if (!marker.isInfoWindowShown()) {
        marker.hideInfoWindow();
      }
      marker.showInfoWindow();
    }
  }

  /**
   * Hides only a window that is currently shown; a null marker is ignored.
   */
  private void hideInfoWindow(Marker marker) {
    Object[] args = {marker};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "eb96172f75bf00b9959bbaccdc444a37", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "eb96172f75bf00b9959bbaccdc444a37");
      return;
    }
    FlutterLogger.debug("[MarkersController] hideInfoWindow");
    if (marker != null && marker.isInfoWindowShown()) {
      marker.hideInfoWindow();
    }
  }

  /**
   * Type 0 needs latLng and builds g from it; type 1 needs an accuracy of at least 0 and builds e
   * from the marker's current rotate angle and that accuracy. Any other type, or a missing value,
   * leaves animation null and nothing starts.
   */
  private void animate(Marker marker, MarkerInfo.LocationInfo2 location) {
    Animation animation = null;
    Object[] args = {marker, location};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "9ed1c705edcb29cc9789d14d8b82f298", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "9ed1c705edcb29cc9789d14d8b82f298");
      return;
    }
    FlutterLogger.debug("[MarkersController] anim");
    if (marker != null && location != null) {
      switch (location.type) {
        case 0:
          if (location.latLng != null) {
            animation = new com.sankuai.meituan.mapsdk.maps.model.animation.g(location.latLng);
            break;
          }
            break;
        case 1:
          if (location.accuracy >= 0.0f) {
            animation = new com.sankuai.meituan.mapsdk.maps.model.animation.e(marker.getRotateAngle(), location.accuracy);
            break;
          }
            break;
      }
      if (animation != null) {
        // A timestamp of -1 or less counts as unset and is not passed to a.
        if (location.timestamp > -1) {
          animation.a(location.timestamp);
        }
        marker.startAnimation(animation);
      }
    }
  }
}
