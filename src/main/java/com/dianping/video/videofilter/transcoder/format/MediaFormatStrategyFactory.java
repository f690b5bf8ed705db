/*
 * Hands out audio format strategies: each static method builds a fresh AudioFormatStrategy
 * subclass, either a fixed preset or one sized by the caller's width, height and bitrate. No
 * instance is cached, so passthrough or enabled changes made on one returned strategy never reach
 * another caller. Every method first offers the call to PatchProxy with no target instance and the
 * static flag set, and returns the patch's result when one is registered.
 */
package com.dianping.video.videofilter.transcoder.format;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MediaFormatStrategyFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The default choice returns a new Format960, which passes through the base constructor, so it
     * starts with passthrough on and enabled off unless the subclass changes them.
     */
    public static AudioFormatStrategy createDefaultStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "a86ba0e362decfea2df7e5fd975dd10f", 4611686018427387904L)) {
            return (AudioFormatStrategy) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "a86ba0e362decfea2df7e5fd975dd10f");
        }
        return new Format960();
    }

    /**
     * Returns a new Cap640ExportPreset on each call.
     */
    public static AudioFormatStrategy createSecondaryStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "9b516bd9a1a238ea651cc983c167382b", 4611686018427387904L)) {
            return (AudioFormatStrategy) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "9b516bd9a1a238ea651cc983c167382b");
        }
        return new Cap640ExportPreset();
    }

    /**
     * Returns a new Cap1280ExportPreset on each call.
     */
    public static AudioFormatStrategy createTertiaryStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "adffa7c476f8f5c3b6e91dc3bd0212bc", 4611686018427387904L)) {
            return (AudioFormatStrategy) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "adffa7c476f8f5c3b6e91dc3bd0212bc");
        }
        return new Cap1280ExportPreset();
    }

    /**
     * Width and height pass through unchecked; any range or zero check is left to SizedFormat.
     */
    public static AudioFormatStrategy createSizedStrategy(int width, int height) {
        Object[] objArr = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "f0150005548e71c9f41c9f4ac3d669e2", 4611686018427387904L)) {
            return (AudioFormatStrategy) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "f0150005548e71c9f41c9f4ac3d669e2");
        }
        return new SizedFormat(width, height);
    }

    /**
     * Same as createSizedStrategy, but it uses the three-argument SizedFormat constructor so the
     * bitrate is given as well.
     */
    public static AudioFormatStrategy createSizedStrategyWithBitrate(int width, int height, int bitrate) {
        Object[] objArr = {new Integer(width), new Integer(height), new Integer(bitrate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "dc566a12ddc56dbb3022905218912da0", 4611686018427387904L)) {
            return (AudioFormatStrategy) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "dc566a12ddc56dbb3022905218912da0");
        }
        return new SizedFormat(width, height, bitrate);
    }

    /**
     * Returns a new UncappedExportPreset on each call.
     */
    public static AudioFormatStrategy createQuaternaryStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "d803b1f778e3587e1fa97a36d5494590", 4611686018427387904L)) {
            return (AudioFormatStrategy) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "d803b1f778e3587e1fa97a36d5494590");
        }
        return new UncappedExportPreset();
    }

    /**
     * Width, height and bitrate go straight to CustomExportPreset without checks;
     * createEncoderStrategyWithFlag below does the same with a boolean added.
     */
    public static AudioFormatStrategy createEncoderStrategy(int width, int height, int bitrate) {
        Object[] objArr = {new Integer(width), new Integer(height), new Integer(bitrate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "5ba4e864b0c1d0bb1f84a1a6b4cd0419", 4611686018427387904L)) {
            return (AudioFormatStrategy) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "5ba4e864b0c1d0bb1f84a1a6b4cd0419");
        }
        return new CustomExportPreset(width, height, bitrate);
    }

    public static AudioFormatStrategy createEncoderStrategyWithFlag(int width, int height, int bitrate, boolean secondPass) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, only for the patch argument
        // array; the constructor gets the plain boolean.
        Object[] objArr = {new Integer(width), new Integer(height), new Integer(bitrate), new Byte(secondPass ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "3186201ca1adf970ec7c1c2c67e960c2", 4611686018427387904L)) {
            return (AudioFormatStrategy) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "3186201ca1adf970ec7c1c2c67e960c2");
        }
        return new CustomExportPreset(width, height, bitrate, secondPass);
    }
}
