package com.meituan.android.mrn.module;

/** Stand-in for MRN's registry of native modules that the host adds: no React Native engine runs here. */
public interface ModuleRegistry {
}
