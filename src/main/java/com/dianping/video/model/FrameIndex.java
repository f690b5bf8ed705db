/*
 * A mutable holder for a single public int video index, which defaults to zero.
 */
package com.dianping.video.model;

public class FrameIndex {

    //视频索引
    public int index;

    public FrameIndex() {
    }
}
