/*
 * Copies one business area's display fields (movie, place, hotel, deal or location) into a
 * MiniProgramBaseBean that the caller already holds. Each method writes only its own group of
 * fields and leaves all others as they were, so several fillers can be applied to one bean. Four
 * of the five fillers first offer the call to a Robust patch and return at once if a patch takes
 * it. Only fillLocationInfo has no such guard.
 */
package com.sankuai.android.share.entrance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;
import com.sankuai.android.share.bean.MiniProgramBaseBean;

public class ShareBeanFiller {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * All eight values are positional Strings, so swapping two at the call site still compiles and
     * stores them in the wrong fields. The parameter order also differs from the order of the
     * assignments below, so match by name, not by position. A null bean throws
     * NullPointerException at the first assignment.
     */
    public static void fillMovieInfo(MiniProgramBaseBean miniProgramBaseBean, String filmName, String movieScoreOrHeat, String moviePlayer, String movieDuration, String filmType, String movieName, String moviePlayTime, String movieLanguageType) {
        Object[] objArr = new Object[]{miniProgramBaseBean, filmName, movieScoreOrHeat, moviePlayer, movieDuration, filmType, movieName, moviePlayTime, movieLanguageType};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy reports a patch for this method, the arguments go to that patch and the
        // body below is skipped. The same guard, each with its own key, heads the POI, hotel and
        // deal fillers.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "dd7e9087ffcb5b63262963fa90b92dc5", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "dd7e9087ffcb5b63262963fa90b92dc5");
            return;
        }
        miniProgramBaseBean.movieScoreOrHeat = movieScoreOrHeat;
        miniProgramBaseBean.moviePlayTime = moviePlayTime;
        miniProgramBaseBean.moviePlayer = moviePlayer;
        miniProgramBaseBean.movieName = movieName;
        miniProgramBaseBean.movieLanguageType = movieLanguageType;
        miniProgramBaseBean.movieDuration = movieDuration;
        miniProgramBaseBean.filmType = filmType;
        miniProgramBaseBean.filmName = filmName;
    }

    public static void fillPoiInfo(MiniProgramBaseBean miniProgramBaseBean, float poiStar, String poiPerPrice, String poiCategory, String poiPhone) {
        // poiStar is boxed to Float because the patch dispatch takes its arguments as an Object
        // array.
        Object[] objArr = new Object[]{miniProgramBaseBean, new Float(poiStar), poiPerPrice, poiCategory, poiPhone};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f43e76094a1a2604084d560a34d190bd", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f43e76094a1a2604084d560a34d190bd");
            return;
        }
        miniProgramBaseBean.poiPhone = poiPhone;
        miniProgramBaseBean.poiPerPrice = poiPerPrice;
        miniProgramBaseBean.poiCategory = poiCategory;
        // poiStar is the only numeric field these fillers set. Every other field is stored as the
        // caller's String.
        miniProgramBaseBean.poiStar = poiStar;
    }

    public static void fillHotelInfo(MiniProgramBaseBean miniProgramBaseBean, String hotelScore, String hotelDescription, String hotelLevel, String hotelArea) {
        Object[] objArr = new Object[]{miniProgramBaseBean, hotelScore, hotelDescription, hotelLevel, hotelArea};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "10eb0de3d4103cdd400181e42b747568", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "10eb0de3d4103cdd400181e42b747568");
            return;
        }
        miniProgramBaseBean.hotelScore = hotelScore;
        miniProgramBaseBean.hotelLevel = hotelLevel;
        miniProgramBaseBean.hotelDescription = hotelDescription;
        miniProgramBaseBean.hotelArea = hotelArea;
    }

    public static void fillDealInfo(MiniProgramBaseBean miniProgramBaseBean, String dealPoiName, String dealGroupName, String dealGroupPrice, String dealMarketPrice) {
        Object[] objArr = new Object[]{miniProgramBaseBean, dealPoiName, dealGroupName, dealGroupPrice, dealMarketPrice};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "56b155c14d6473cf44097c6d7dbc1bcd", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "56b155c14d6473cf44097c6d7dbc1bcd");
            return;
        }
        miniProgramBaseBean.dealGroupName = dealGroupName;
        miniProgramBaseBean.dealGroupPrice = dealGroupPrice;
        miniProgramBaseBean.dealMarketPrice = dealMarketPrice;
        miniProgramBaseBean.dealPoiName = dealPoiName;
    }

    /**
     * Has no patch guard, so its body runs on every call, and null arguments are stored as null.
     */
    public static void fillLocationInfo(MiniProgramBaseBean miniProgramBaseBean, String imageUrl, String addressName, String landMarkName) {
        miniProgramBaseBean.imageUrl = imageUrl;
        miniProgramBaseBean.addressName = addressName;
        miniProgramBaseBean.landMarkName = landMarkName;
    }
}
