/*
 * Declares the contract every overlay shares: user data, a string tag, alpha, a min and max zoom
 * level, layer order and a stored object.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.core.render.model.LayerOrderType;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.IOverlay;

public interface Overlay extends IOverlay, IMapOverlay {

    void attach(Object userData);

    void setTag(String tag);

    Object getUserData();

    float getAlpha();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    Object getObject();

    LayerOrderType getLayerOrderType();

    boolean isVisible();

    void setAlpha(float alpha);

    /**
     * Max and min zoom are set separately, so callers choose both ends of the range.
     */
    void setMaxZoomLevel(float maxZoomLevel);

    void setMinZoomLevel(float minZoomLevel);

    void setObject(Object object);
}
