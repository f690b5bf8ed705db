/*
 * Shows a location message as a text label above a static map thumbnail with rounded corners, and
 * opens a map marker page for the same point when tapped. bindViews finds the label and map views
 * and reads the corner radius. bindMessage then fills them from the LocationMessage, so bindViews
 * must run first. Adapter calls go through LocationAdapterProxy, which pairs the supplied adapter
 * with a LocationAdapterImpl default.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.imageloader.utils.ImageLoader;
import com.sankuai.xm.imageloader.utils.ImageUriUtils;
import com.sankuai.xm.imageloader.view.shape.RoundCornerShape;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.AmapKeyUtils;
import com.sankuai.xm.imui.common.util.LinkUtils;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.view.adapter.impl.LocationAdapterImpl;
import com.sankuai.xm.imui.session.view.adapter.LocationViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.MsgAdapter;

/**
 * 地址信息视图，显示地址信息
 */
public class LocationMsgView extends BaseMsgView {
    private TextView locationText;
    private View locationMapView;
    /**
     * Corner radius in whole pixels for the map thumbnail, set in bindViews and used by
     * bindMessage.
     */
    private int mapRoundRadius;

    /**
     * The constructor chain passes null attributes and a zero style to BaseMsgView.
     */
    public LocationMsgView(Context context) {
        this(context, null);
    }

    private LocationMsgView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    private LocationMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, null, 0);
    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.xm_sdk_chatmsg_location_content;
    }

    @Override
    public final MsgAdapter wrapAdapter(MsgAdapter adapter) {
        // The incoming adapter is cast to LocationViewAdapter, so any other MsgAdapter type throws
        // ClassCastException here.
        return new LocationAdapterProxy((LocationViewAdapter) adapter, new LocationAdapterImpl());
    }

    @Override
    public final void openLink(View view) {
        // Longitude comes before latitude, joined by a comma: longitude 116.4 and latitude 39.9
        // give position=116.4,39.9.
        String openW3UriString = "http://uri.amap.com/marker?position="
                + ((LocationMessage) messageEntity.mMessage).mLongitude + ","
                + ((LocationMessage) messageEntity.mMessage).mLatitude;
        LinkUtils.openUrl(getContext(), openW3UriString, "");
    }

    @Override
    public final void bindViews(View view, MessageEntity messageEntity) {
        locationText = (TextView) view.findViewById(R.id.xm_sdk_tv_chat_location);
        locationMapView = view.findViewById(R.id.xm_sdk_iv_chat_location);
        // getDimension returns a float and the cast truncates it, so 6.75 becomes 6.
        mapRoundRadius = (int) context.getResources().getDimension(R.dimen.xm_sdk_chat_msg_location_map_bottom_round);
        // The label colour is the adapter's getViewType result, so the adapter must already be set
        // when this runs.
        locationText.setTextColor(((LocationViewAdapter) adapter).getViewType(messageEntity));
    }

    @Override
    public final void bindMessage(MessageEntity messageEntity) {
        super.bindMessage(messageEntity);
        locationText.setText(((LocationMessage) messageEntity.mMessage).mContent);
        // Both the map centre and the marker labelled A sit on the message's longitude,latitude,
        // at zoom 16. The size is width*height in pixels from two dimensions: 200 and 120 give
        // size=200*120.
        String imgUrl = "http://restapi.amap.com/v3/staticmap?location=" + ((LocationMessage) messageEntity.mMessage).mLongitude
                + "," + ((LocationMessage) messageEntity.mMessage).mLatitude + "&zoom=16&key=" + AmapKeyUtils.getKey(context)
                + "&markers=mid,,A:" + ((LocationMessage) messageEntity.mMessage).mLongitude + ","
                + ((LocationMessage) messageEntity.mMessage).mLatitude + "&size="
                + getResources().getDimensionPixelSize(R.dimen.xm_sdk_chat_location_width) + "*"
                + getResources().getDimensionPixelSize(R.dimen.xm_sdk_chat_location_height);
        // The thumbnail is clipped by a RoundCornerShape using the radius read in bindViews.
        ImageLoader.loadShapedImage(locationMapView, ImageUriUtils.toImageUri(imgUrl), -1, -1
                , 1, new RoundCornerShape(mapRoundRadius), -1, -1);
    }

    /**
     * Wraps the custom adapter together with the default implementation.
     */
    private final class LocationAdapterProxy
            extends BaseMsgView<LocationMessage, LocationViewAdapter>.AdapterDelegate<LocationViewAdapter>
            implements LocationViewAdapter {

        public LocationAdapterProxy(LocationViewAdapter customAdapter, @NonNull LocationViewAdapter defaultSrcAdapter) {
            super(customAdapter, defaultSrcAdapter);
        }

        @Override
        public final int getViewType(MessageEntity<LocationMessage> messageEntity) {
            // Forwards to whichever adapter getDelegate returns, the custom one or the
            // LocationAdapterImpl default.
            return getDelegate().getViewType(messageEntity);
        }
    }
}
