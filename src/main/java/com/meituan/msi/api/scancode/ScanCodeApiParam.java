package com.meituan.msi.api.scancode;

/** The scanCode call's argument: camera only (no album), and the code kinds to scan. */
public class ScanCodeApiParam {

    public boolean onlyFromCamera;

    public String[] scanType;
}
