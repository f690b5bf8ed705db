package com.meituan.android.cipstorage;

public class orderGoing {
}
