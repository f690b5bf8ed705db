/*
 * Immutable holder of three ints, set once in the constructor and read through public fields.
 */
package com.meituan.dio;

public class Triple {

    public final int first;
    public final int second;
    public final int third;

    public Triple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
