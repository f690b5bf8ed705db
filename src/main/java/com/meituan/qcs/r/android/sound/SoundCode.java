/*
 * Broadcast sound codes and four levels, declared as interface fields so each one is an implicitly
 * public static final int.
 */
package com.meituan.qcs.r.android.sound;

/**
 * 播报编码
 */
public interface SoundCode {

    int CODE_100 = 100;
    int CODE_101 = 101;
    int CODE_103 = 103;
    int CODE_105 = 105;
    int CODE_106 = 106;
    int CODE_107 = 107;
    int CODE_104 = 104;
    int CODE_201 = 201;
    int CODE_202 = 202;
    int CODE_203 = 203;
    int CODE_204 = 204;
    int CODE_206 = 206;
    int CODE_207 = 207;
    /**
     * All seven CODE_301 variants equal 301, so code cannot tell them apart by value, and no two
     * of them can both be case labels in one switch.
     */
    int CODE_301_S = 301;
    int CODE_301_W = 301;
    int CODE_301_X = 301;
    int CODE_301_R = 301;
    int CODE_301_U = 301;
    int CODE_301_V = 301;
    int CODE_301_T = 301;
    int CODE_303 = 303;
    int CODE_304 = 304;
    int CODE_306 = 306;
    int CODE_403 = 403;
    int CODE_405 = 405;
    int CODE_407 = 407;

    //等级1-4
    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;
    int LEVEL_4 = 4;

}
