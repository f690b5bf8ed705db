/*
 * Holds a major, minor and patch number parsed from a dash-separated string such as "2-8-20".
 * Major and minor are exposed folded into one integer, with patch kept apart.
 */
package com.meituan.qcs.rider.module.push;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModuleVersion {
    public static ChangeQuickRedirect patchRedirect;

    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_HIGH = 3;
    private static final int MINOR_MULTIPLIER = 100;

    private int major;
    private int minor;
    private int patch;

    public ModuleVersion(int major, int minor, int patch) {
        if (PatchProxy.isSupport(new Object[]{major, minor, patch}, this, patchRedirect, false, "a3defaa398dd919bc5b90743014f9577", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{major, minor, patch}, this, patchRedirect, false, "a3defaa398dd919bc5b90743014f9577");
            return;
        }
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * 实例化版本号
     * @param s 版本号，格式为：major-minor-patch
     * @return 版本
     */
    @Nullable
    public static ModuleVersion parse(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, patchRedirect, true, "4825d090bab0b984a8576d2d2c046158", 4611686018427387904L)) {
            return (ModuleVersion) PatchProxy.accessDispatch(new Object[]{s}, null, patchRedirect, true, "4825d090bab0b984a8576d2d2c046158");
        }

        // Null or empty input returns null before any regex work.
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        //版本校验
        Pattern pattern = Pattern.compile("[0-9]+-[0-9]+-[0-9]+");
        // matches() must cover the whole string, so only three runs of ASCII digits joined by
        // single dashes pass. Strings such as "2.8.20", "2-8", "2-8-20-1" or a leading minus all
        // yield null.
        Matcher matcher = pattern.matcher(s);
        if (!matcher.matches()) {
            return null;
        }

        String[] divs = s.split("-");
        if (divs.length < 3) {
            return null;
        }

        return new ModuleVersion(NumberParser.parseInt(divs[0]), NumberParser.parseInt(divs[1]), NumberParser.parseInt(divs[2]));
    }

    /**
     * Computes major * 100 + minor: "2-8-20" gives 2*100+8 = 208, and getPatch() gives 20. Codes
     * stay distinct only while minor is below 100; "1-100-0" and "2-0-0" both give 200.
     */
    public int getCombinedCode() {
        return this.major * MINOR_MULTIPLIER + this.minor;
    }

    public int getPatch() {
        return this.patch;
    }
}
