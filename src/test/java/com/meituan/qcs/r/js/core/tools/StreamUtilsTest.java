package com.meituan.qcs.r.js.core.tools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;

import org.junit.Test;

public class StreamUtilsTest {

    /** A stream that hands its content over in two parts, as a network stream does. */
    @Test
    public void readsTheWholeStreamAndNotOnlyWhatIsAvailableAtOnce() throws Exception {
        SequenceInputStream stream = new SequenceInputStream(
                new ByteArrayInputStream("var a = 1;\n".getBytes()),
                new ByteArrayInputStream("var b = 2;\n".getBytes()));
        assertEquals("var a = 1;\nvar b = 2;\n", StreamUtils.readStream(stream));
    }
}
