/*
 * Marks ILubanChangeListener for use within this package and declares no members of its own.
 */
package com.dianping.luban;

import dianping.com.nvlinker.stub.ILubanChangeListener;

public interface LubanChangeObserver extends ILubanChangeListener {
}
