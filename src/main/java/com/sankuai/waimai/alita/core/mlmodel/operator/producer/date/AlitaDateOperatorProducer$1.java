package com.sankuai.waimai.alita.core.mlmodel.operator.producer.date;

import com.meituan.robust.ChangeQuickRedirect;

/* synthetic */ public class AlitaDateOperatorProducer$1 {
    public static ChangeQuickRedirect patchRedirect = null;
    public static final /* synthetic */ int[] $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator;

    static {
        int[] iArr = new int[AlitaDateOperatorProducer.Operator.values().length];
        $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator = iArr;
        try {
            iArr[AlitaDateOperatorProducer.Operator.OPERATOR_UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.date_encoder.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.year.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.year_array.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.month.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.month_array.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.day.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.day_array.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.hour.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.hour_array.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.minute.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.minute_array.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.second.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.second_array.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.weekday.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.weekday_array.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.past.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sankuai$waimai$alita$core$mlmodel$operator$producer$date$AlitaDateOperatorProducer$Operator[AlitaDateOperatorProducer.Operator.past_array.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
