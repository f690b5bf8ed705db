/*
 * Holds two booleans and converts them to and from an int bitmask, with bit 0 for flagOne and bit
 * 1 for flagTwo.
 */
package com.meituan.dio;

public class OptionFlags {

    protected boolean flagOne;
    protected boolean flagTwo;

    public OptionFlags(boolean flagOne, boolean flagTwo) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    /**
     * Higher bits are ignored; for example, 6 gives flagOne false and flagTwo true.
     */
    public OptionFlags(int encodedFlags) {
        flagOne = (encodedFlags & 1) != 0;
        flagTwo = (encodedFlags & 2) != 0;
    }

    public int encodeFlags() {
        return (flagOne ? 1 : 0) | (flagTwo ? 2 : 0);
    }

    public boolean getFlagOne() {
        return flagOne;
    }

    public boolean getFlagTwo() {
        return flagTwo;
    }

}
