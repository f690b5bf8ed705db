package com.meituan.met.mercury.load.repository;

/** The result that a resource callback receives. */
public class ResourceResult {
}
