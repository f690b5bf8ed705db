package com.sankuai.android.share.bean;

/**
 * Stand-in for the maker's share SDK's mini-program card: the fields of each kind of card (movie,
 * place, hotel, deal, location) that ShareBeanFiller fills.
 */
public class MiniProgramBaseBean {
    public String movieScoreOrHeat;
    public String moviePlayTime;
    public String moviePlayer;
    public String movieName;
    public String movieLanguageType;
    public String movieDuration;
    public String filmType;
    public String filmName;
    public String poiPhone;
    public String poiPerPrice;
    public String poiCategory;
    public float poiStar;
    public String hotelScore;
    public String hotelLevel;
    public String hotelDescription;
    public String hotelArea;
    public String dealGroupName;
    public String dealGroupPrice;
    public String dealMarketPrice;
    public String dealPoiName;
    public String imageUrl;
    public String addressName;
    public String landMarkName;
}
