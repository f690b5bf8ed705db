package com.meituan.crtmp;

public class RtmpGlobal {
}
