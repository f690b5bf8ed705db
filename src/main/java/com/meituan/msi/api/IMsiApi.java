package com.meituan.msi.api;

/**
 * An API of the MSI bridge: its methods marked {@link com.meituan.msi.annotations.MsiApiMethod}
 * are the calls a page may make; the service loader lists each under {@code IMsiApi}.
 */
public interface IMsiApi {
}
