package com.meituan.msi.api.scancode;

/** The scanCode call's answer: the code's content, its kind and character set. */
public class ScanCodeApiResponse {

    public String result;

    public String scanType;

    public String charSet;
}
