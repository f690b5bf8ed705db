/*
 * Request selecting entries by group path, else one key, else keys.
 */
package com.dianping.picassocache

class CacheParams {
    var path: String? = null
    var key: String? = null
    var keys: Array<String>? = null
}
