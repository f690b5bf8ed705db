package com.dianping.dataservice.mapi;

import com.dianping.archive.ModelDecoder;

/**
 * A mapi request with a cache type and the decoder that turns its result into T.
 */
public interface CacheableMapiRequest<T> extends MapiRequest {

    CacheType cacheType();

    ModelDecoder<T> decoder();
}
