package com.meituan.android.mtnb.media;

import java.util.List;

/**
 * The bridge's image resizing, as a page asks for it and hears its answer: the sizes and form
 * wanted ({@link ImageSpecs}), and the resized images ({@link ResizeResult}).
 */
public final class CompanySelectListener {

    private CompanySelectListener() {
    }

    /** What the page wants: "base64" data or file URLs, bounds (the larger of each pair), quality, EXIF turn. */
    public static class ImageSpecs {
        public String type;
        public int widthA;
        public int widthB;
        public int heightA;
        public int heightB;
        public int quality;
        public boolean exif;
    }

    /** One resized image: its data (a data URL or a file URL), its size in pixels and the file's size. */
    public static class ResizedImage {
        public String data;
        public int width;
        public int height;
        public String size;
    }

    public static class ResizeContainer {
        public List<ResizedImage> items;
    }

    /** The answer: code 0 with the images, or an error. */
    public static class ResizeResult {
        public int code;
        public String message;
        public ResizeContainer data;
    }

    public interface ResultListener {
        void onResult(ResizeResult result);
    }
}
