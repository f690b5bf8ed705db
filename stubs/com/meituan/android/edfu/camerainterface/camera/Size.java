/*
 * Sizes order by pixel area but are equal only when width and height both match.
 */
package com.meituan.android.edfu.camerainterface.camera;

/**
 * Stand-in for the edfu camera library's size type: a width and a height in pixels.
 */
public class Size implements Comparable<Size> {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(Size other) {
        return width * height - other.width * other.height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
