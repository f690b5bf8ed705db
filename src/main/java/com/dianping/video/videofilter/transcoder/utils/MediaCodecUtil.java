/*
 * Queries the device's media codec list. It checks whether any encoder or decoder handles a MIME
 * type and whether one also reports a given profile. It also returns the names of codecs that
 * handle a type, and a flat list of every type each codec supports. Lookups compare MIME strings
 * exactly and case-sensitively, and only codecs whose direction matches the encoder flag are
 * counted. The methods share no state beyond the PatchProxy hook each consults first; CodecEntry
 * is the record that listCodecEntries returns.
 */
package com.dianping.video.videofilter.transcoder.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MediaCodecUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Walks the codecs in list order and returns true at the first codec of the right direction
     * that lists mime and reports the profile among its profile levels; levels are not checked.
     * Example: isProfileSupported("audio/mp4a-latm", true, 2) is true if any AAC encoder lists
     * profile 2. mime must not be null, since each type is compared to it.
     */
    public static boolean isProfileSupported(String mime, boolean encoder, int profile) {
        Object[] arrayOfObject = new Object[3];
        arrayOfObject[0] = mime;
        arrayOfObject[1] = new Byte(encoder ? (byte) 1 : 0);
        arrayOfObject[2] = new Integer(profile);
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, null, localChangeQuickRedirect, true, "f38c26889cbd57008cfdfee522a0bb5b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(arrayOfObject, null, localChangeQuickRedirect, true, "f38c26889cbd57008cfdfee522a0bb5b")).booleanValue();
        }
        int j = MediaCodecList.getCodecCount();
        for (int i = 0; i < j; ++i) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            String[] types = info.getSupportedTypes();
            // Codecs of the other direction are skipped before their types are looked at, so their
            // capabilities are never queried.
            if (encoder == info.isEncoder())
                for (int k = 0; k < types.length; ++k)
                    if (types[k].compareTo(mime) == 0)
                        for (MediaCodecInfo.CodecProfileLevel item : info.getCapabilitiesForType(types[k]).profileLevels)
                            if (item.profile == profile)
                                return true;
        }
        return false;
    }

    /**
     * Works like isProfileSupported without the profile check: it returns true as soon as one
     * codec of the right direction lists mime, and false otherwise; a null mime never matches
     * here.
     */
    public static boolean isCodecSupported(String mime, boolean encoder) {
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = mime;
        arrayOfObject[1] = new Byte(encoder ? (byte) 1 : 0);
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, null, localChangeQuickRedirect, true, "cb879fdd0596f6365f20f47606ae0188", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(arrayOfObject, null, localChangeQuickRedirect, true, "cb879fdd0596f6365f20f47606ae0188")).booleanValue();
        }
        int j = MediaCodecList.getCodecCount();
        for (int i = 0; i < j; ++i) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            String[] types = info.getSupportedTypes();
            if (encoder == info.isEncoder())
                for (int k = 0; k < types.length; ++k)
                    if (types[k].equals(mime))
                        return true;
        }
        return false;
    }

    /**
     * Yields one CodecEntry per codec and supported type, in list order, so a type that several
     * codecs handle appears once per codec.
     */
    public static List<CodecEntry> listCodecEntries()
    {
        Object[] arrayOfObject = new Object[0];
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, null, localChangeQuickRedirect, true, "97e7201d1bca367ea4619857371edd97", 4611686018427387904L)) {
            return (List)PatchProxy.accessDispatch(arrayOfObject, null, localChangeQuickRedirect, true, "97e7201d1bca367ea4619857371edd97");
        }
        int j = MediaCodecList.getCodecCount();
        // The capacity is only the codec count, and codecs with several types make the list grow
        // past it; for example, three codecs listing 1, 2 and 2 types give five entries.
        List<CodecEntry> info = new ArrayList(j);
        for (int i = 0; i < j; ++i) {
            MediaCodecInfo ci = MediaCodecList.getCodecInfoAt(i);
            String[] types = ci.getSupportedTypes();
            boolean encoder = ci.isEncoder();
            for (int k = 0;k < types.length;++k) {
                info.add(new CodecEntry(types[k], encoder));
            }
        }
        return info;
    }

    /**
     * Returns the names of codecs of the requested direction that list mime, in list order; an
     * empty list means none was found.
     */
    public static List<String> findCodecNames(String mime, boolean encoder)
    {
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = mime;
        arrayOfObject[1] = new Byte(encoder ? (byte)1 : 0);
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, null, localChangeQuickRedirect, true, "48c96d466390bfcddfac69bca910803b", 4611686018427387904L)) {
            return (List)PatchProxy.accessDispatch(arrayOfObject, null, localChangeQuickRedirect, true, "48c96d466390bfcddfac69bca910803b");
        }
        ArrayList list = new ArrayList();
        // Below API 21 only the static getCodecCount and getCodecInfoAt are available; from 21 on,
        // the MediaCodecList instance API is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int j = MediaCodecList.getCodecCount();
            for (int i = 0;i < j;++i) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                if (encoder == info.isEncoder()) {
                    String[] types = info.getSupportedTypes();
                    for (int k = 0; k < types.length; ++k) {
                        if (types[k].equals(mime)) {
                            list.add(info.getName());
                            // Stops at the first matching type, so a codec name is added once even
                            // if the codec lists mime more than once.
                            break;
                        }
                    }
                }
            }
            return list;
        } else {
            // 0 is MediaCodecList.REGULAR_CODECS, so on this path only codecs in that set are
            // considered.
            MediaCodecList mc = new MediaCodecList(0);
            MediaCodecInfo[] mc_info = mc.getCodecInfos();
            for (int i = 0; i < mc_info.length; ++i) {
                if (encoder == mc_info[i].isEncoder()) {
                    String[] types = mc_info[i].getSupportedTypes();
                    for (int k = 0; k < types.length; ++k) {
                        if (types[k].equals(mime)) {
                            list.add(mc_info[i].getName());
                            break;
                        }
                    }
                }
            }
            return list;
        }
    }

    /**
     * Pairs a MIME type with an encoder-or-decoder flag; both fields are public and mutable.
     */
    public static class CodecEntry
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean encoder;
        public String mimeType;

        public CodecEntry(String inMimeType, boolean inEncoder)
        {
            Object[] arrayOfObject = new Object[2];
            arrayOfObject[0] = inMimeType;
            arrayOfObject[1] = new Byte(inEncoder ? (byte)1 : 0);
            ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "78efdb692ea7053106c112e8a8c53f18", 4611686018427387904L)) {
                // When a patch handles construction, the fields keep their defaults of null and
                // false.
                PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "78efdb692ea7053106c112e8a8c53f18");
            } else {
                mimeType = inMimeType;
                encoder = inEncoder;
            }
        }

        /**
         * Returns true only when the MIME strings are equal and both entries have the same
         * direction; other and both mimeType fields must be non-null, because compareTo is called
         * on one with the other.
         */
        public boolean matches(CodecEntry other)
        {
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = other;
            ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "e6af1f7deb3848da9979aa6674c670ca", 4611686018427387904L)) {
                return ((Boolean)PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "e6af1f7deb3848da9979aa6674c670ca")).booleanValue();
            }
            if ((mimeType.compareTo(other.mimeType) != 0) || (encoder != other.encoder)) {
                return false;
            }
            return true;
        }
    }
}
