/*
 * Groups the constant values used as intent action names, intent extra keys, URI path pieces and
 * request or result codes, split into three nested holder classes for booking, comment album and
 * deal detail screens. Apart from the Robust redirect fields, every member is a compile-time
 * constant, so Java inlines these values into any class that reads them. After changing a value,
 * the classes that use it must be recompiled.
 */
package com.sankuai.android.favorite.rx.util;

import com.meituan.robust.ChangeQuickRedirect;

public class FavoriteExtraKeys {
    // Robust hotfix redirect; set when a patch for this class is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Booking holder: every member is an extra name or an action string except requestCode, which
     * is the only int here.
     */
    public static final class BookingExtraKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String buyActionName = "com.meituan.android.intent.action.buy";
        public static final int requestCode = 1001;
        public static final String dealBeanKey = "dealBean";
        public static final String dealIdKey = "dealId";
        public static final String cateIdKey = "cateId";
        /**
         * Intent extra names are matched case-sensitively, so the all-lowercase values here and in
         * scanCodeUrl and fromScanCode must be used exactly as written.
         */
        public static final String submitOrderKey = "submitorder";
        public static final String orderKey = "order";
        public static final String poiIdKey = "poiId";
        public static final String orderIdKey = "orderId";
        public static final String dealSlugKey = "dealSlug";
        public static final String dealImageKey = "dealImage";
        public static final String dealIsThirdKey = "dealIsThird";
        public static final String callForBook = "callForBook";
        public static final String hasDepositKey = "hasDeposit";
        public static final String wholePriceKey = "wholePrice";
        public static final String fromKey = "from";
        public static final String priceCalendarKey = "priceCalendar";
        public static final String indirectKey = "indirect";
        public static final String scanCodeUrl = "scancodeurl";
        public static final String fromScanCode = "fromscancode";
        public static final String needReservationKey = "needReservation";
        public static final String isReservationDealKey = "isReservationDeal";
        public static final String reservationDealRoomNameKey = "reservationDealRoomName";
        public static final String poiKey = "poi";
        public static final String travelTicketBookContinueKey = "travelTicketBookContinue";
        public static final String checkInDateKey = "checkInDate";
        public static final String checkOutDateKey = "checkOutDate";

        public BookingExtraKeys() {
        }
    }

    /**
     * Comment album holder: three underscore-style extra names plus one action string built on the
     * same package-style prefix as buyActionName.
     */
    public static final class CommentAlbumExtraKeys {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String commentBeanKey = "comment_bean";
        public static final String fromActivityKey = "from_activity";
        public static final String albumIndexKey = "album_index";
        public static final String commentAlbumAction = "com.meituan.android.intent.action.comment_album";

        public CommentAlbumExtraKeys() {
        }
    }

    /**
     * Deal detail holder: "deal" and "did" here are the same literals
     * FavoriteIntentFactory.buildDealIntent writes inline, so changing one side alone makes them
     * differ.
     */
    public static final class DealDetailConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String dealPath = "deal";
        public static final String dealIdParam = "did";
        /**
         * The value holds a slash, so it fits only where a whole path string is expected;
         * Uri.Builder.appendPath would encode the slash and treat it as one segment.
         */
        public static final String dealAboutPath = "deal/about";
        /**
         * The request code (100) and result code (1) are plain ints with no link to
         * BookingExtraKeys.requestCode (1001).
         */
        public static final int dealRequestCode = 100;
        public static final int dealResultCode = 1;
        public static final String dealDetailActivityName = "DealDetailActivity";

        public DealDetailConstants() {
        }
    }
}
