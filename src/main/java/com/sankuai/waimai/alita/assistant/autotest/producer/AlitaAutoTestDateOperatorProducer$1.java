package com.sankuai.waimai.alita.assistant.autotest.producer;

import com.meituan.robust.ChangeQuickRedirect;

public class AlitaAutoTestDateOperatorProducer$1
{
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int[] $SwitchMap$com$sankuai$waimai$alita$assistant$autotest$producer$AlitaAutoTestDateOperatorProducer$Operator = new int[AlitaAutoTestDateOperatorProducer.Operator.values().length];

    static
    {
        int[] iArr = $SwitchMap$com$sankuai$waimai$alita$assistant$autotest$producer$AlitaAutoTestDateOperatorProducer$Operator;
        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.OPERATOR_UNKNOWN.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.date_encoder.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.year.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.month.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {

        }


        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.day.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.hour.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.minute.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.second.ordinal()] = 8;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.second_array.ordinal()] = 9;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.weekday.ordinal()] = 10;
        }
        catch (NoSuchFieldError e)
        {

        }


        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.weekday_array.ordinal()] = 11;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.past.ordinal()] = 12;
        }
        catch (NoSuchFieldError e)
        {

        }

        try
        {
            iArr[AlitaAutoTestDateOperatorProducer.Operator.past_array.ordinal()] = 13;
        }
        catch (NoSuchFieldError ignored)
        {

        }
    }
}
