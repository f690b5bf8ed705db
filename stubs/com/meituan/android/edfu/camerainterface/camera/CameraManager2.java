package com.meituan.android.edfu.camerainterface.camera;

/**
 * Stand-in for the edfu camera library's size type (shrunk name CameraManager2): a width and a
 * height in pixels.
 */
public class CameraManager2 implements Comparable<CameraManager2> {
    private final int width;
    private final int height;

    public CameraManager2(int width, int height) {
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
    public int compareTo(CameraManager2 other) {
        return width * height - other.width * other.height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CameraManager2 && ((CameraManager2) o).width == width && ((CameraManager2) o).height == height;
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
