/*
 * Encodes lane arrow combinations as bit flags: straight 1, turn 2, left 4 and right 8 fill the
 * low four bits, and RTURN 64, LFRONT 128 and RFRONT 256 are higher bits added on top. For most
 * combined values the number is the sum of the parts in its name, for example
 * LANE_STRAIGHT_TURN_LEFT_RIGHT_LFRONT = 128+15 = 143. Bus 16, variable 32 and tide 1024 are never
 * added into a named direction combination.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Since the codes are flags, one direction can be tested with a mask, e.g. (code & LANE_LEFT) != 0
 * holds for 5, 133 and 463.
 */
public final class LaneType {
    /**
     * LANE_VARIABLE takes bit 32, between BUS (16) and RTURN (64), and is declared ahead of the
     * zero value.
     */
    public static final int LANE_VARIABLE = 32;
    /**
     * 0 means no lane information; it is also what any mask test returns when no direction bit is
     * set.
     */
    public static final int NO_LANEINFO = 0;
    /**
     * Codes 1 to 15 cover every mix of the four low bits; for example 11 = 8+2+1 is straight, turn
     * and right.
     */
    public static final int LANE_STRAIGHT = 1;
    public static final int LANE_TURN = 2;
    public static final int LANE_STRAIGHT_TURN = 3;
    public static final int LANE_LEFT = 4;
    public static final int LANE_STRAIGHT_LEFT = 5;
    public static final int LANE_TURN_LEFT = 6;
    public static final int LANE_STRAIGHT_TURN_LEFT = 7;
    public static final int LANE_RIGHT = 8;
    public static final int LANE_STRAIGHT_RIGHT = 9;
    public static final int LANE_TURN_RIGHT = 10;
    public static final int LANE_STRAIGHT_TURN_RIGHT = 11;
    public static final int LANE_LEFT_RIGHT = 12;
    public static final int LANE_STRAIGHT_LEFT_RIGHT = 13;
    public static final int LANE_TURN_LEFT_RIGHT = 14;
    public static final int LANE_STRAIGHT_TURN_LEFT_RIGHT = 15;
    /**
     * BUS is bit 16; no code with a direction in its name sets it.
     */
    public static final int LANE_BUS = 16;
    /**
     * NO_RECOMMEND is 21 = 16+4+1, so bit tests read it as BUS, LEFT and STRAIGHT at once; only an
     * equality check tells it apart.
     */
    public static final int NO_RECOMMEND = 21;
    /**
     * TIDE is bit 1024; no code here uses 512.
     */
    public static final int LANE_TIDE = 1024;
    /**
     * 75 = 64+8+2+1, so its bits are straight, turn, right and RTURN, the 64 to 79 band's value
     * for those four.
     */
    public static final int LANE_STRAIGHT_TUNR_RTURN = 75;
    /**
     * 67 = 64+2+1, the straight, turn and RTURN bits.
     */
    public static final int LANE_STRAIGHT_TURN__RTURN = 67;
    /**
     * Codes 64 to 79 add the RTURN bit to each low value 0 to 15; all sixteen are defined, though
     * not in numeric order.
     */
    public static final int LANE_RTURN = 64;
    public static final int LANE_STRAIGHT_RTURN = 65;
    public static final int LANE_TURN_RTURN = 66;
    public static final int LANE_RIGHT_RTURN = 72;
    public static final int LANE_STRAIGHT_RIGHT_RTURN = 73;
    public static final int LANE_TURN_RIGHT_RTURN = 74;
    public static final int LANE_LEFT_RTURN = 68;
    public static final int LANE_STRAIGHT_LEFT_RTURN = 69;
    public static final int LANE_TURN_LEFT_RTURN = 70;
    public static final int LANE_STRAIGHT_TURN_LEFT_RTURN = 71;
    public static final int LANE_LEFT_RIGHT_RTURN = 76;
    public static final int LANE_STRAIGHT_LEFT_RIGHT_RTURN = 77;
    public static final int LANE_TURN_LEFT_RIGHT_RTURN = 78;
    public static final int LANE_STRAIGHT_TURN_LEFT_RIGHT_RTURN = 79;
    /**
     * Codes 128 to 143 add the LFRONT bit to 0 through 15 in order.
     */
    public static final int LANE_LFRONT = 128;
    public static final int LANE_STRAIGHT_LFRONT = 129;
    public static final int LANE_TURN_LFRONT = 130;
    public static final int LANE_STRAIGHT_TURN_LFRONT = 131;
    public static final int LANE_LEFT_LFRONT = 132;
    public static final int LANE_STRAIGHT_LEFT_LFRONT = 133;
    public static final int LANE_TURN_LEFT_LFRONT = 134;
    public static final int LANE_STRAIGHT_TURN_LEFT_LFRONT = 135;
    public static final int LANE_RIGHT_LFRONT = 136;
    public static final int LANE_STRAIGHT_RIGHT_LFRONT = 137;
    public static final int LANE_TURN_RIGHT_LFRONT = 138;
    public static final int LANE_STRAIGHT_TURN_RIGHT_LFRONT = 139;
    public static final int LANE_LEFT_RIGHT_LFRONT = 140;
    public static final int LANE_STRAIGHT_LEFT_RIGHT_LFRONT = 141;
    public static final int LANE_TURN_LEFT_RIGHT_LFRONT = 142;
    public static final int LANE_STRAIGHT_TURN_LEFT_RIGHT_LFRONT = 143;
    /**
     * Codes 256 to 271 do the same with the RFRONT bit.
     */
    public static final int LANE_RFRONT = 256;
    public static final int LANE_STRAIGHT_RFRONT = 257;
    public static final int LANE_TURN_RFRONT = 258;
    /**
     * 259 = 256+2+1, the straight, turn and RFRONT bits.
     */
    public static final int LANE_STRAIGHT_TURN_右 = 259;
    public static final int LANE_LEFT_RFRONT = 260;
    public static final int LANE_STRAIGHT_LEFT_RFRONT = 261;
    public static final int LANE_TURN_LEFT_RFRONT = 262;
    public static final int LANE_STRAIGHT_TURN_LEFT_RFRONT = 263;
    public static final int LANE_RIGHT_RFRONT = 264;
    public static final int LANE_STRAIGHT_RIGHT_RFRONT = 265;
    public static final int LANE_TURN_RIGHT_RFRONT = 266;
    public static final int LANE_STRAIGHT_TURN_RIGHT_RFRONT = 267;
    public static final int LANE_LEFT_RIGHT_RFRONT = 268;
    public static final int LANE_STRAIGHT_LEFT_RIGHT_RFRONT = 269;
    public static final int LANE_TURN_LEFT_RIGHT_RFRONT = 270;
    public static final int LANE_STRAIGHT_TURN_LEFT_RIGHT_RFRONT = 271;
    /**
     * 384 = 128+256 sets both front bits; 384 to 399 add the low four bits to that pair.
     */
    public static final int LANE_LFRONT_RFRONT = 384;
    public static final int LANE_STRAIGHT_LFRONT_RFRONT = 385;
    public static final int LANE_TURN_LFRONT_RFRONT = 386;
    public static final int LANE_STRAIGHT_TURN_LFRONT_RFRONT = 387;
    public static final int LANE_LEFT_LFRONT_RFRONT = 388;
    public static final int LANE_STRAIGHT_LEFT_LFRONT_RFRONT = 389;
    public static final int LANE_TURN_LEFT_LFRONT_RFRONT = 390;
    public static final int LANE_STRAIGHT_TURN_LEFT_LFRONT_RFRONT = 391;
    public static final int LANE_RIGHT_LFRONT_RFRONT = 392;
    public static final int LANE_STRAIGHT_RIGHT_LFRONT_RFRONT = 393;
    public static final int LANE_TURN_RIGHT_LFRONT_RFRONT = 394;
    public static final int LANE_STRAIGHT_TURN_RIGHT_LFRONT_RFRONT = 395;
    public static final int LANE_LEFT_RIGHT_LFRONT_RFRONT = 396;
    public static final int LANE_STRAIGHT_LEFT_RIGHT_LFRONT_RFRONT = 397;
    public static final int LANE_TURN_LEFT_RIGHT_LFRONT_RFRONT = 398;
    public static final int LANE_STRAIGHT_TURN_LEFT_RIGHT_LFRONT_RFRONT = 399;
    /**
     * 192 = 64+128 joins RTURN and LFRONT; 192 to 207 extend it with the low four bits, e.g. 199 =
     * 192+7 for straight, turn and left.
     */
    public static final int LANE_RTURN_LFRONT = 192;
    public static final int LANE_STRAIGHT_RTURN_LFRONT = 193;
    public static final int LANE_TURN_RTURN_LFRONT = 194;
    public static final int LANE_STRAIGHT_TURN_RTURN_LFRONT = 195;
    public static final int LANE_LEFT_RTURN_LFRONT = 196;
    public static final int LANE_STRAIGHT_LEFT_RTURN_LFRONT = 197;
    public static final int LANE_TURN_LEFT_RTURN_LFRONT = 198;
    public static final int LANE_STRAIGHT_TURN_LEFT_RTURN_LFRONT = 199;
    public static final int LANE_RIGHT_RTURN_LFRONT = 200;
    public static final int LANE_STRAIGHT_RIGHT_RTURN_LFRONT = 201;
    public static final int LANE_TURN_RIGHT_RTURN_LFRONT = 202;
    public static final int LANE_STRAIGHT_TURN_RIGHT_RTURN_LFRONT = 203;
    public static final int LANE_LEFT_RIGHT_RTURN_LFRONT = 204;
    public static final int LANE_STRAIGHT_LEFT_RIGHT_RTURN_LFRONT = 205;
    public static final int LANE_TURN_LEFT_RIGHT_RTURN_LFRONT = 206;
    public static final int LANE_STRAIGHT_TURN_LEFT_RIGHT_RTURN_LFRONT = 207;
    /**
     * 320 = 64+256 joins RTURN and RFRONT, extended the same way through 335.
     */
    public static final int LANE_RTURN_RFRONT = 320;
    public static final int LANE_STRAIGHT_RTURN_RFRONT = 321;
    public static final int LANE_TURN_RTURN_RFRONT = 322;
    public static final int LANE_STRAIGHT_TURN_RTURN_RFRONT = 323;
    public static final int LANE_LEFT_RTURN_RFRONT = 324;
    public static final int LANE_STRAIGHT_LEFT_RTURN_RFRONT = 325;
    public static final int LANE_TURN_LEFT_RTURN_RFRONT = 326;
    public static final int LANE_STRAIGHT_TURN_LEFT_RTURN_RFRONT = 327;
    public static final int LANE_RIGHT_RTURN_RFRONT = 328;
    public static final int LANE_STRAIGHT_RIGHT_RTURN_RFRONT = 329;
    public static final int LANE_TURN_RIGHT_RTURN_RFRONT = 330;
    public static final int LANE_STRAIGHT_TURN_RIGHT_RTURN_RFRONT = 331;
    public static final int LANE_LEFT_RIGHT_RTURN_RFRONT = 332;
    public static final int LANE_STRAIGHT_LEFT_RIGHT_RTURN_RFRONT = 333;
    public static final int LANE_TURN_LEFT_RIGHT_RTURN_RFRONT = 334;
    public static final int LANE_STRAIGHT_TURN_LEFT_RIGHT_RTURN_RFRONT = 335;
    /**
     * 448 = 64+128+256 sets all three high direction bits; 448 to 463 extend it.
     */
    public static final int LANE_RTURN_LFRONT_RFRONT = 448;
    public static final int LANE_STRAIGHT_RTURN_LFRONT_RFRONT = 449;
    public static final int LANE_TURN_RTURN_LFRONT_RFRONT = 450;
    public static final int LANE_STRAIGHT_TURN_RTURN_LFRONT_RFRONT = 451;
    public static final int LANE_LEFT_RTURN_LFRONT_RFRONT = 452;
    public static final int LANE_STRAIGHT_LEFT_RTURN_LFRONT_RFRONT = 453;
    public static final int LANE_TURN_LEFT_RTURN_LFRONT_RFRONT = 454;
    public static final int LANE_STRAIGHT_TURN_LEFT_RTURN_LFRONT_RFRONT = 455;
    public static final int LANE_RIGHT_RTURN_LFRONT_RFRONT = 456;
    public static final int LANE_STRAIGHT_RIGHT_RTURN_LFRONT_RFRONT = 457;
    public static final int LANE_TURN_RIGHT_RTURN_LFRONT_RFRONT = 458;
    public static final int LANE_STRAIGHT_TURN_RIGHT_RTURN_LFRONT_RFRONT = 459;
    public static final int LANE_LEFT_RIGHT_RTURN_LFRONT_RFRONT = 460;
    public static final int LANE_STRAIGHT_LEFT_RIGHT_RTURN_LFRONT_RFRONT = 461;
    public static final int LANE_TURN_LEFT_RIGHT_RTURN_LFRONT_RFRONT = 462;
    /**
     * 463 = 448+15 sets every direction bit from 1 to 256 and is the largest code in the table;
     * BUS, VARIABLE and TIDE are not among its bits.
     */
    public static final int LANE_STRAIGHT_TURN_LEFT_RIGHT_RTURN_LFRONT_RFRONT = 463;
    /**
     * The only non-final member; nothing in this class reads or writes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
