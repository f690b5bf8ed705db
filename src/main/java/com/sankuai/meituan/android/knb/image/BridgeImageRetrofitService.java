package com.sankuai.meituan.android.knb.image;

public class BridgeImageRetrofitService {
}
