package com.sankuai.waimai.alita.assistant.autotest.producer;

import com.meituan.robust.ChangeQuickRedirect;

public class AlitaAutoTestCommonOperatorProducer$1
{
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int[] $SwitchMap$com$sankuai$waimai$alita$assistant$autotest$producer$AlitaAutoTestCommonOperatorProducer$Operator = new int[AlitaAutoTestCommonOperatorProducer.Operator.values().length];

    static
    {
        int[] iArr = $SwitchMap$com$sankuai$waimai$alita$assistant$autotest$producer$AlitaAutoTestCommonOperatorProducer$Operator;
        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.OPERATOR_UNKNOWN.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.min_max.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.standard_scaler.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.na_filler.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.na_filler_array.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {

        }


        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.add.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.multiply.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.divide.ordinal()] = 8;
        }
        catch (NoSuchFieldError e)
        {

        }


        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.oneHotEncoder.ordinal()] = 9;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.map.ordinal()] = 10;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.map_array.ordinal()] = 11;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.discretize.ordinal()] = 12;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.discretize_array.ordinal()] = 13;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.mask_array.ordinal()] = 14;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestCommonOperatorProducer.Operator.discretize_custom_array.ordinal()] = 15;
        }
        catch (NoSuchFieldError ignored)
        {

        }
    }
}
