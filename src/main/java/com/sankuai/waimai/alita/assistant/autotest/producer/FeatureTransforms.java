/*
 * Small numeric helpers that turn raw values into model features: scaling, default substitution,
 * guarded division, one-hot encoding, map lookup, binning and padding masks. Several guard
 * near-zero denominators with a 1e-6 threshold and return the input unchanged instead of dividing.
 * List variants apply a scalar helper to each element and return a new list. Some methods first
 * let PatchProxy dispatch the call to a redirect installed in changeQuickRedirect.
 */
package com.sankuai.waimai.alita.assistant.autotest.producer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.mlmodel.operator.util.TypeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeatureTransforms
{
    public static ChangeQuickRedirect changeQuickRedirect;

    public static double minMaxScale(double d, double d2, double d3)
    {

        // An empty or reversed range (d2 >= d3, or within 1e-6) passes d through unscaled.
        // Otherwise the value is clamped: below d2 gives 0, above d3 gives 1, and anything else is
        // linear, so 15 in [10, 30] gives 0.25.
        return ((d2 >= d3) || Math.abs(d3 - d2) < 1.0E-6) ? d : ((d < d2) ? 0d : ((d > d3) ? 1d : (d - d2) / (d3 - d2)));
    }

    public static double standardScale(double d, double d2, double d3)
    {
        // Subtracts d2 and divides by d3; a d3 under 1e-6 in magnitude returns d unchanged, e.g.
        // (12 - 10) / 4 = 0.5.
        return Math.abs(d3) < 1.0E-6d ? d : (d - d2) / d3;
    }

    public static Object replaceEmpty(Object obj, Object obj2)
    {
        // Null, any Number within 1e-6 of zero, and the empty String all count as missing and are
        // replaced by obj2, so a genuine 0 is replaced too.
        return (obj == null || (TypeUtils.isType(obj, Number.class) && Math.abs(((Number) obj).doubleValue()) < 1.0E-6d) || (TypeUtils.isType(obj, String.class) && "".equals(obj))) ? obj2 : obj;
    }

    public static double safeDivide(double d, double d2)
    {
        Object[] args = {new Double(d), new Double(d2)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        // A divisor within 1e-6 of zero returns the numerator instead of dividing.
        return Math.abs(d2) < 1.0E-6d ? d : d / d2;
    }

    public static List<Number> oneHotEncode(double d, double d2)
    {
        List<Number> arrayList = new ArrayList();
        // The hot position is d modulo d2, truncated toward zero, so d 9 with d2 7 gives 2. The
        // list holds Integer 1 or 0 with ceil(d2) entries for positive d2, and a negative d gives
        // all zeros.
        int hotIndex = (int) (d % d2);
        for (int i = 0; d2 > i; i++)
        {
            arrayList.add(i == hotIndex ? 1 : 0);
        }
        return arrayList;
    }

    public static double mapValue(String str, Map<String, Number> map)
    {
        Object[] args = {str, map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        // A missing key yields Double.MIN_VALUE, the smallest positive double.
        return map.containsKey(str) ? map.get(str).doubleValue() : Double.MIN_VALUE;
    }

    public static List<Number> mapValues(List<String> list, Map<String, Number> map)
    {
        List<Number> arrayList = new ArrayList();
        for (String key : list)
        {
            arrayList.add(mapValue(key, map));
        }
        return arrayList;
    }

    public static int findBinIndex(Number number, List<Number> list)
    {
        Object[] args = {number, list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }

        // Returns the first i whose boundary is greater than the value, so with bounds [10, 20]
        // the value 5 gives 0, 10 gives 1, and 25 gives 2 (the list size).
        for (int i = 0; i < list.size(); i++)
        {
            if (number.doubleValue() < list.get(i).doubleValue())
            {
                return i;
            }
        }
        return list.size();
    }

    public static List<Number> discretizeValues(List<Number> list, List<Number> list2)
    {
        ArrayList arrayList = new ArrayList();
        for (Number number : list)
        {
            arrayList.add(findBinIndex(number, list2));
        }
        return arrayList;
    }

    public static List<Number> discretizeDiffs(List<Number> list, List<Number> list2)
    {
        ArrayList arrayList = new ArrayList();
        if (!list.isEmpty())
        {
            // The first value is binned against 0, and each later one by its difference from its
            // predecessor. For example, [3, 8, 20] with bounds [5, 10] bins 3, 5 and 12, giving 0,
            // 1 and 2; an empty input gives an empty list.
            arrayList.add(findBinIndex(Double.valueOf((list.get(0).doubleValue() - 0.0d)), list2));
            for (int i = 1; i < list.size(); i++)
            {
                arrayList.add(findBinIndex(Double.valueOf(list.get(i).doubleValue() - list.get(i - 1).doubleValue()), list2));
            }
        }
        return arrayList;
    }

    public static List<Number> maskArray(List<Object> list, int i)
    {
        ArrayList arrayList = new ArrayList();
        int size = list.size();
        // The mask length is i: 1 for each position present in list and 0 for padding. So 3 items
        // with i 5 give [1,1,1,0,0]; items past i are ignored, and i <= 0 gives an empty list.
        for (int i2 = 0; i2 < i; i2++)
        {
            if (i2 < size)
            {
                arrayList.add(1);
            }
            else
            {
                arrayList.add(0);
            }
        }
        return arrayList;
    }

    public static double add(double a, double b)
    {
        Object[] args = {new Double(a), new Double(b)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        return a + b;
    }

    public static double multiply(double a, double b)
    {
        Object[] args = {new Double(a), new Double(b)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        return a * b;
    }
}
