package com.dianping.dataservice.buff;

/**
 * Data that {@link BufferManager} holds until a listener takes it.
 */
public class BufferedData {
}
