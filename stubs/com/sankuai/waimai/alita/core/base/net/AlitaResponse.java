package com.sankuai.waimai.alita.core.base.net;

/**
 * Stand-in for the Alita runtime's server response envelope around a payload of type T. Nothing
 * here reads its fields, so it names the type only.
 */
public class AlitaResponse<T> {
}
