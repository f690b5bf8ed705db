/*
 * Lists the corners that an image's rounding can cover and gives each corner type a fixed case
 * number. SwitchMaps builds an int array, once, when that class is first loaded. The array is
 * indexed by a CornerType's ordinal, and its entries run from 1 to 15 in the enum's declaration
 * order, so ALL maps to 1 and DIAGONAL_FROM_TOP_RIGHT maps to 15. A caller can look up this number
 * instead of using the ordinal itself. Each number is set by the constant's name, so it stays the
 * same even if the enum's order changes.
 */
package com.sankuai.android.share.util;

import com.meituan.robust.ChangeQuickRedirect;

/** The share images' rounded-corner transformation: the corners that it rounds. */
public class RoundedCornersTransformation {
    /**
     * The order of these fifteen constants sets each one's ordinal, which is the index used in
     * SwitchMaps, but it does not set the case number stored there.
     */
    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT,
        OTHER_TOP_LEFT, OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT,
        DIAGONAL_FROM_TOP_LEFT, DIAGONAL_FROM_TOP_RIGHT
    }

    static final class SwitchMaps {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The array is sized to the enum's constant count, so every ordinal has a slot. A slot
         * that the block below leaves unset stays 0, and 0 matches no case number.
         */
        public static final int[] $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType = new int[RoundedCornersTransformation.CornerType.values().length];

        static {
            // Each assignment sits in its own try block. If a constant is missing when this runs,
            // the NoSuchFieldError leaves only that constant's slot at 0, and the other slots are
            // still filled.
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.ALL.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.TOP_LEFT.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.TOP_RIGHT.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.BOTTOM_LEFT.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.BOTTOM_RIGHT.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.TOP.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.BOTTOM.ordinal()] = 7;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.LEFT.ordinal()] = 8;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.RIGHT.ordinal()] = 9;
            } catch (NoSuchFieldError e) {}
            try {
                // The OTHER_ constants continue the numbering at 10 after the four single sides,
                // with one number for each constant.
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.OTHER_TOP_LEFT.ordinal()] = 10;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.OTHER_TOP_RIGHT.ordinal()] = 11;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.OTHER_BOTTOM_LEFT.ordinal()] = 12;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.OTHER_BOTTOM_RIGHT.ordinal()] = 13;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.DIAGONAL_FROM_TOP_LEFT.ordinal()] = 14;
            } catch (NoSuchFieldError e) {}
            try {
                // The last case number, 15, equals the count of constants, so the numbers cover 1
                // to values().length with none repeated.
                $SwitchMap$com$sankuai$android$share$util$RoundedCornersTransformation$CornerType[RoundedCornersTransformation.CornerType.DIAGONAL_FROM_TOP_RIGHT.ordinal()] = 15;
            } catch (NoSuchFieldError e) {}
        }
    }
}
