package com.tencent.pangu.mapbase.common.guidance;

/**
 * The camera that watches a traffic jam.
 */
public class VideoCameraInfo {
}
