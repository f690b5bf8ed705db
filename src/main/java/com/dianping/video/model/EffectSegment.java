package com.dianping.video.model;

/**
 * One effect section of a video: the render strategy's lists of these are handed to
 * VideoProcessFactory.setRenderStrategyAndSections and kept per frame in FrameRenderInfo.
 */
public class EffectSegment {
}
