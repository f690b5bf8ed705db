package com.meituan.android.picassohelper;

import com.meituan.dio.easy.DioFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a {@link DioFile}'s bytes for the image loader: a() opens its local file, b() closes the
 * stream again.
 */
public class DioFileDataFetcher implements com.squareup.picasso.load.data.a<InputStream> {

    private final DioFile model;
    private InputStream stream;

    public DioFileDataFetcher(DioFile model) {
        this.model = model;
    }

    @Override
    public InputStream a() throws IOException {
        stream = new FileInputStream(model.getLocalFile());
        return stream;
    }

    @Override
    public void b() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // nothing more to release
            }
            stream = null;
        }
    }
}
