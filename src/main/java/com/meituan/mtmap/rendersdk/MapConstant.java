/*
 * Holds shared numeric and string codes for the map renderer: host, cache and thread modes,
 * geographic limits, layer ordering, camera range flags, styling enumerations and layer property
 * identifiers. Nothing is computed here; every member is a static constant except one mutable
 * static field, and the constructor throws, so the class is used only through its static members.
 * Most int groups count up by one from zero. The layer order types and the layer property flags
 * leave gaps between values. Because every code is a plain int, the compiler will not stop a value
 * from one group being passed where another group is expected.
 */
package com.meituan.mtmap.rendersdk;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Declared final, so it cannot be subclassed.
 */
public final class MapConstant {
    /**
     * The only member that is not final: a mutable static of the imported library type, which
     * stays null until some code assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // animation duration short time
    public static final int ANIMATION_DURATION_SHORT = 150;

    // host environment
    public static final int HostType_Prod = 0, HostType_Stage = 1;

    // tile cache type
    public static final int TileCacheType_NoCache = 0, TileCacheType_QualityLow = 1;

    // render map thread
    public static final int ThreadMode_MultiThread = 0, ThreadMode_CustomThread = 1, ThreadMode_RenderThread = 2;

    // earth radius in meters
    public static final int RADIUS_EARTH_METERS = 6378137;
    // longitude max and min value
    public static final double MAX_LONGITUDE = 180.0;
    /**
     * Longitude spans 360 degrees, from MIN_LONGITUDE -180.0 up to MAX_LONGITUDE 180.0.
     */
    public static final double MIN_LONGITUDE = -180.0;
    // latitude max and min value
    public static final double MAX_LATITUDE = 90.0;
    /**
     * Latitude spans 180 degrees, from -90.0 to 90.0, which is half the longitude span.
     */
    public static final double MIN_LATITUDE = -90.0;

    // maximum POI base rank
    public static final float POI_BASE_RANK_MAX = 100000.0f;

    // layer order type
    public static final int LayerOrderType_Auto = 0;
    /**
     * Layer order codes are not consecutive: 0, 1, 100, 200. Code that loops over them or checks a
     * range must not assume the next value is the previous one plus one.
     */
    public static final int LayerOrderType_Order2D = 1;
    /**
     * The code 100 sits between Order2D at 1 and OrderSymbol at 200.
     */
    public static final int LayerOrderType_Order3D = 100;
    /**
     * The largest layer order code in the group.
     */
    public static final int LayerOrderType_OrderSymbol = 200;

    // camera transform range type
    public static final int CameraOptionsRangeFlag_MaxZoom = 0;
    /**
     * The range flags run 0 to 4 with no gaps: four zoom and pitch limits, then the center bounds
     * flag.
     */
    public static final int CameraOptionsRangeFlag_MinZoom = 1;
    public static final int CameraOptionsRangeFlag_MaxPitch = 2;
    public static final int CameraOptionsRangeFlag_MinPitch = 3;
    /**
     * The last range flag, and the only one whose name is not a zoom or pitch limit.
     */
    public static final int CameraOptionsRangeFlag_CenterBounds = 4;

    // dynamic map key and state name
    public static final String DYNAMIC_MAP_KEY_STATE = "state";
    /**
     * Value for the "state" key above, paired with the selected state below.
     */
    public static final String DYNAMIC_MAP_STATE_NORMAL = "normal";
    /**
     * The stored string is "selecting", not "selected". Comparisons must use this constant rather
     * than a literal built from its name.
     */
    public static final String DYNAMIC_MAP_STATE_SELECTED = "selecting";


    /**
     * Alignment has three codes, with Auto at 2. AnchorType below has only the first two, which
     * reuse the same numbers 0 and 1 for Map and Viewport.
     */
    public static final int AlignmentType_Map = 0;
    public static final int AlignmentType_Viewport = 1;
    public static final int AlignmentType_Auto = 2;

    /**
     * Only two anchor codes exist, so 2 is not a valid AnchorType even though it is a valid
     * AlignmentType.
     */
    public static final int AnchorType_Map = 0;
    public static final int AnchorType_Viewport = 1;

    /**
     * Meter is 0 and Pixel is 1.
     */
    public static final int UnitType_Meter = 0;
    public static final int UnitType_Pixel = 1;

    /**
     * Interval is 0 and Linear is 1.
     */
    public static final int GradientType_Interval = 0;
    public static final int GradientType_Linear = 1;

    /**
     * Round is 0 here, but LineJoinType_Round below is 2. The same word maps to different codes in
     * different groups, so codes must not be copied across groups.
     */
    public static final int LineCapType_Round = 0;
    public static final int LineCapType_Butt = 1;
    public static final int LineCapType_Square = 2;

    /**
     * Miter takes 0 in this group, and Round moves to 2.
     */
    public static final int LineJoinType_Miter = 0;
    public static final int LineJoinType_Bevel = 1;
    public static final int LineJoinType_Round = 2;

    /**
     * Three render shapes, numbered 0 to 2.
     */
    public static final int HeatMapRenderType_Circle = 0;
    public static final int HeatMapRenderType_Square = 1;
    public static final int HeatMapRenderType_Hexagon = 2;

    /**
     * Icon at 3 is the only justify code that is not a text direction.
     */
    public static final int TextJustifyType_Center = 0;
    public static final int TextJustifyType_Left = 1;
    public static final int TextJustifyType_Right = 2;
    public static final int TextJustifyType_Icon = 3;

    /**
     * Twelve anchor codes, 0 to 11. The nine positional ones take 0 to 8. Custom, AroundIcon and
     * AroundIconNTop follow at 9, 10 and 11.
     */
    public static final int SymbolAnchorType_Center = 0;
    public static final int SymbolAnchorType_Left = 1;
    public static final int SymbolAnchorType_Right = 2;
    public static final int SymbolAnchorType_Top = 3;
    public static final int SymbolAnchorType_Bottom = 4;
    public static final int SymbolAnchorType_TopLeft = 5;
    public static final int SymbolAnchorType_TopRight = 6;
    public static final int SymbolAnchorType_BottomLeft = 7;
    public static final int SymbolAnchorType_BottomRight = 8;
    public static final int SymbolAnchorType_Custom = 9;
    public static final int SymbolAnchorType_AroundIcon = 10;
    public static final int SymbolAnchorType_AroundIconNTop = 11;

    /**
     * Three placements, numbered 0 to 2.
     */
    public static final int SymbolPlacementType_Point = 0;
    public static final int SymbolPlacementType_Line = 1;
    public static final int SymbolPlacementType_Fill = 2;

    /**
     * None is 0, so a zero value means no icon-to-text fitting.
     */
    public static final int IconTextFitType_None = 0;
    public static final int IconTextFitType_Both = 1;
    public static final int IconTextFitType_Width = 2;
    public static final int IconTextFitType_Height = 3;

    /**
     * Three weather codes, 0 to 2: the plain Hot type and two Hot variants.
     */
    public static final int WeatherType_Hot = 0;
    public static final int WeatherType_Hot_Distortion = 1;
    public static final int WeatherType_Hot_Sun = 2;

    /**
     * None is 0 and WaterWave is 1.
     */
    public static final int FillEffectType_None = 0;
    public static final int FillEffectType_WaterWave = 1;

    public static final int FeatureTypeFlag_Point = 0;
    public static final int FeatureTypeFlag_MultiPoint = 1;
    public static final int FeatureTypeFlag_Line = 2;
    public static final int FeatureTypeFlag_MultiLine = 3;
    public static final int FeatureTypeFlag_Polygon = 4;
    public static final int FeatureTypeFlag_MultiPolygon = 5;
    public static final int FeatureTypeFlag_Unknown = 6;

    /**
     * None is 0, then Bool, Long, Double and String take 1 to 4.
     */
    public static final int FeaturePropertyType_None = 0;
    public static final int FeaturePropertyType_Bool = 1;
    public static final int FeaturePropertyType_Long = 2;
    public static final int FeaturePropertyType_Double = 3;
    public static final int FeaturePropertyType_String = 4;

    public static final int LayerPropertyFlag_FillOpacity = 1000;
    public static final int LayerPropertyFlag_FillColor = 1001;
    public static final int LayerPropertyFlag_FillImage = 1002;
    public static final int LayerPropertyFlag_FillHeight = 1003;
    public static final int LayerPropertyFlag_FillSortKey = 1004;

    /**
     * Extrusion flags run 2000 to 2014 with no gaps.
     */
    public static final int LayerPropertyFlag_ExtrusionOpacity = 2000;
    public static final int LayerPropertyFlag_ExtrusionColor = 2001;
    public static final int LayerPropertyFlag_ExtrusionPattern = 2002;
    public static final int LayerPropertyFlag_ExtrusionLRPaddingRatio = 2003;
    public static final int LayerPropertyFlag_ExtrusionTBPaddingRatio = 2004;
    public static final int LayerPropertyFlag_ExtrusionMinPitch = 2005;
    public static final int LayerPropertyFlag_ExtrusionHeight = 2006;
    public static final int LayerPropertyFlag_ExtrusionHeightUnit = 2007;
    public static final int LayerPropertyFlag_ExtrusionBase = 2008;
    public static final int LayerPropertyFlag_ExtrusionOutlineColor = 2009;
    public static final int LayerPropertyFlag_ExtrusionTopSurfaceColor = 2010;
    public static final int LayerPropertyFlag_ExtrusionHideTopSurface = 2011;
    public static final int LayerPropertyFlag_ExtrusionSortKey = 2012;
    public static final int LayerPropertyFlag_ExtrusionOutlineWidth = 2013;
    public static final int LayerPropertyFlag_ExtrusionOutlineVertexIndices = 2014;

    /**
     * Heatmap flags run 6000 to 6009. They are listed before the 4000-range icon and text flags,
     * so the order in this file does not follow numeric order.
     */
    public static final int LayerPropertyFlag_HeatmapRadius = 6000;
    public static final int LayerPropertyFlag_HeatmapRadiusUnit = 6001;
    public static final int LayerPropertyFlag_HeatmapWeight = 6002;
    public static final int LayerPropertyFlag_HeatmapIntensity = 6003;
    public static final int LayerPropertyFlag_HeatmapColor = 6004;
    public static final int LayerPropertyFlag_HeatmapOpacity = 6005;
    public static final int LayerPropertyFlag_HeatmapType = 6006;
    public static final int LayerPropertyFlag_HeatmapSize = 6007;
    public static final int LayerPropertyFlag_HeatmapGap = 6008;
    public static final int LayerPropertyFlag_HeatmapCenterLatitude = 6009;

    /**
     * Icon flags run 4038 to 4054, continuing straight on from the last text flag, 4037, in the
     * shared 4000 block.
     */
    public static final int LayerPropertyFlag_IconAllowOverlap = 4038;
    public static final int LayerPropertyFlag_IconIgnorePlacement = 4039;
    public static final int LayerPropertyFlag_IconOptional = 4040;
    public static final int LayerPropertyFlag_IconRotationAlignment = 4041;
    public static final int LayerPropertyFlag_IconSize = 4042;
    public static final int LayerPropertyFlag_IconTextFit = 4043;
    public static final int LayerPropertyFlag_IconTextFitPadding = 4044;
    public static final int LayerPropertyFlag_IconImage = 4045;
    public static final int LayerPropertyFlag_IconRotate = 4046;
    public static final int LayerPropertyFlag_IconPadding = 4047;
    public static final int LayerPropertyFlag_IconOffset = 4048;
    public static final int LayerPropertyFlag_IconPitchAlignment = 4049;
    public static final int LayerPropertyFlag_IconOpacity = 4050;
    public static final int LayerPropertyFlag_IconColor = 4051;
    public static final int LayerPropertyFlag_IconWholeRegionFillColor = 4052;
    public static final int LayerPropertyFlag_IconAnchor = 4053;
    public static final int LayerPropertyFlag_IconAnchorXY = 4054;

    /**
     * Text flags here run 4009 to 4037. TextPitchAlignment 4007 and TextRotationAlignment 4008 are
     * declared in the marker list below but complete this run.
     */
    public static final int LayerPropertyFlag_TextField = 4009;
    public static final int LayerPropertyFlag_TextFont = 4010;
    public static final int LayerPropertyFlag_TextSize = 4011;
    public static final int LayerPropertyFlag_TextMaxWidth = 4012;
    public static final int LayerPropertyFlag_TextLineHeight = 4013;
    public static final int LayerPropertyFlag_TextLetterSpacing = 4014;
    public static final int LayerPropertyFlag_TextJustify = 4015;
    public static final int LayerPropertyFlag_TextAnchor = 4016;
    public static final int LayerPropertyFlag_TextAnchorXY = 4017;
    public static final int LayerPropertyFlag_TextMaxAngle = 4018;
    public static final int LayerPropertyFlag_TextRotate = 4019;
    public static final int LayerPropertyFlag_TextPadding = 4020;
    public static final int LayerPropertyFlag_TextOffset = 4021;
    public static final int LayerPropertyFlag_TextAllowOverlap = 4022;
    public static final int LayerPropertyFlag_TextIgnorePlacement = 4023;
    public static final int LayerPropertyFlag_TextOptional = 4024;
    public static final int LayerPropertyFlag_TextOpacity = 4025;
    public static final int LayerPropertyFlag_TextColor = 4026;
    public static final int LayerPropertyFlag_TextHaloColor = 4027;
    public static final int LayerPropertyFlag_TextHaloWidth = 4028;
    public static final int LayerPropertyFlag_TextHaloBlur = 4029;
    public static final int LayerPropertyFlag_TextBgName = 4030;
    public static final int LayerPropertyFlag_TextBgSize = 4031;
    public static final int LayerPropertyFlag_TextBgPadding = 4032;
    public static final int LayerPropertyFlag_TextBgColor = 4033;
    public static final int LayerPropertyFlag_TextRegionFillColor = 4034;
    public static final int LayerPropertyFlag_TextUnique = 4035;
    public static final int LayerPropertyFlag_TextUnit = 4036;
    public static final int LayerPropertyFlag_TextAroundPriority = 4037;

    /**
     * Marker flags take 4000 to 4006, the start of the 4000 block. A new flag in this block must
     * avoid the values already used up to 4054.
     */
    public static final int LayerPropertyFlag_MarkerPlacement = 4000;
    public static final int LayerPropertyFlag_MarkerSpacing = 4001;
    public static final int LayerPropertyFlag_MarkerAvoidScreen = 4002;
    public static final int LayerPropertyFlag_MarkerCustomCollision = 4003;
    public static final int LayerPropertyFlag_MarkerDisplayPart = 4004;
    public static final int LayerPropertyFlag_MarkSortKey = 4005;
    public static final int LayerPropertyFlag_MarkerHeight = 4006;
    /**
     * Listed with the marker flags, but numbered just before TextField 4009, so the text range
     * really starts here.
     */
    public static final int LayerPropertyFlag_TextPitchAlignment = 4007;
    public static final int LayerPropertyFlag_TextRotationAlignment = 4008;

    /**
     * Circle flags run 5000 to 5016 with no gaps.
     */
    public static final int LayerPropertyFlag_CircleRadius = 5000;
    public static final int LayerPropertyFlag_CircleRadiusScale = 5001;
    public static final int LayerPropertyFlag_CircleColor = 5002;
    public static final int LayerPropertyFlag_CircleBlur = 5003;
    public static final int LayerPropertyFlag_CircleOpacity = 5004;
    public static final int LayerPropertyFlag_CircleTranslate = 5005;
    public static final int LayerPropertyFlag_CircleTranslateAnchor = 5006;
    public static final int LayerPropertyFlag_CirclePitchScale = 5007;
    public static final int LayerPropertyFlag_CirclePitchAlignment = 5008;
    public static final int LayerPropertyFlag_CircleStrokeWidth = 5009;
    public static final int LayerPropertyFlag_CircleStrokeColor = 5010;
    public static final int LayerPropertyFlag_CircleStrokeOpacity = 5011;
    public static final int LayerPropertyFlag_CircleDashStroke = 5012;
    public static final int LayerPropertyFlag_CircleArc = 5013;
    public static final int LayerPropertyFlag_CircleSortKey = 5014;
    public static final int LayerPropertyFlag_CircleReverse = 5015;
    public static final int LayerPropertyFlag_CircleColorRamp = 5016;

    /**
     * Line flags are declared from 3002 upward because LineCap 3000 and LineJoin 3001 appear at
     * the end of this list. Together they fill 3000 to 3015.
     */
    public static final int LayerPropertyFlag_LineOpacity = 3002;
    public static final int LayerPropertyFlag_LineColor = 3003;
    public static final int LayerPropertyFlag_LineHeight = 3004;
    public static final int LayerPropertyFlag_LineWidthUnit = 3005;
    public static final int LayerPropertyFlag_LineWidth = 3006;
    public static final int LayerPropertyFlag_LineOffset = 3007;
    public static final int LayerPropertyFlag_LineBlur = 3008;
    public static final int LayerPropertyFlag_LineDasharray = 3009;
    public static final int LayerPropertyFlag_LinePattern = 3010;
    public static final int LayerPropertyFlag_LinePatternSpacing = 3011;
    public static final int LayerPropertyFlag_LineGradientColor = 3012;
    public static final int LayerPropertyFlag_LineGradientType = 3013;
    public static final int LayerPropertyFlag_LineDisplayPart = 3014;
    public static final int LayerPropertyFlag_LineSortKey = 3015;
    /**
     * Declared out of numeric order; it fills the 3001 slot below LineOpacity.
     */
    public static final int LayerPropertyFlag_LineJoin = 3001;
    /**
     * Declared last, but it is the lowest line flag, 3000.
     */
    public static final int LayerPropertyFlag_LineCap = 3000;

    /**
     * Raster has two flags, 7000 and 7001.
     */
    public static final int LayerPropertyFlag_RasterOpacity = 7000;
    public static final int LayerPropertyFlag_RasterColorThreshold = 7001;

    /**
     * Model has two flags, 8000 and 8001, the highest group.
     */
    public static final int LayerPropertyFlag_ModelPath = 8000;
    public static final int LayerPropertyFlag_ModelMatrix = 8001;

    /**
     * The constructor is public, so `new MapConstant()` compiles, but it always throws
     * UnsupportedOperationException. Every member is static, so no instance is needed.
     */
    public MapConstant() {
        throw new UnsupportedOperationException("Utility classes should not be constructed.");
    }
}
