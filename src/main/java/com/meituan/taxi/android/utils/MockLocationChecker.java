package com.meituan.taxi.android.utils;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The patch point of the work bench's mock-location check (the check itself is written where it
 * runs: a "mock_location" setting other than "0" up to API 22).
 */
public final class MockLocationChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    private MockLocationChecker() {
    }
}
