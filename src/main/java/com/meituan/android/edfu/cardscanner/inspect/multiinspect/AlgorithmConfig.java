/*
 * Carries one float threshold, created only through the nested Builder since the constructor is
 * private.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import android.support.annotation.Keep;

@Keep
public class AlgorithmConfig {
    private float threshold;

    private AlgorithmConfig(float threshold){
        this.threshold = threshold;
    }

    public float getThreshold(){
        return threshold;
    }

    public static class Builder{
        /**
         * Stays 0 unless setThreshold is called, so build() then yields a zero threshold.
         */
        private float threshold;

        public Builder setThreshold(float threshold){
            this.threshold = threshold;
            return this;
        }

        public AlgorithmConfig build(){
            return new AlgorithmConfig(threshold);
        }
    }
}
