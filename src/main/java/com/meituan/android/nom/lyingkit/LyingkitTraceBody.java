package com.meituan.android.nom.lyingkit;

/**
 * The trace that a share call carries through a {@code ShareDispatcher}. The first commit only
 * passes it along; no caller reads a member of it.
 */
public class LyingkitTraceBody {
}
