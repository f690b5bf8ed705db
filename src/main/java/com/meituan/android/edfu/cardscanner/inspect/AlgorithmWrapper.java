/*
 * Copies lists of local algorithms and their configs into arrays, along with a shortcut flag, so
 * the whole set can be handed to native detection as one object; DetectTask builds a new one for
 * each detect call.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.support.annotation.Keep;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;

import java.util.List;

@Keep
public class AlgorithmWrapper {
    public LocalAlgorithm[] algorithms;
    public AlgorithmConfig[] configs;
    public boolean enableShortcut;

    public AlgorithmWrapper(List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs, boolean enableShortcut) {
        // A null list becomes an empty array, so after construction neither array field is null.
        if (algorithms == null) {
            this.algorithms = new LocalAlgorithm[0];
        } else {
            this.algorithms = new LocalAlgorithm[algorithms.size()];
            algorithms.toArray(this.algorithms);
        }

        if (configs == null) {
            this.configs = new AlgorithmConfig[0];
        } else {
            this.configs = new AlgorithmConfig[configs.size()];
            configs.toArray(this.configs);
        }

        this.enableShortcut = enableShortcut;
    }
}
