package com.meituan.qcs.diggers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the state of the archive for a scene: how many files it holds and their size.
 */
class Sampler {
    private ArchiveManager archive;

    void attach(ArchiveManager archive) {
        this.archive = archive;
    }

    Map<String, String> collect(int scene) {
        Map<String, String> sample = new HashMap<>();
        sample.put("scene", String.valueOf(scene));
        if (archive != null) {
            List<File> files = archive.listFiles();
            long bytes = 0;
            for (File file : files) {
                bytes += file.length();
            }
            sample.put("files", String.valueOf(files.size()));
            sample.put("bytes", String.valueOf(bytes));
        }
        return sample;
    }
}
