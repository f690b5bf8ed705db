/*
 * Builds MApi requests that keep their own copy of the cache type next to the one handed to the
 * RequestHooks superclass. Each of the seven constructors forwards a different subset of arguments
 * to the matching superclass constructor, stores the cache type locally, and then offers the call
 * to PatchProxy. getCacheType and requestCacheType read only the local field, and setCacheType
 * rewrites only that field. create builds a plain GET through one of the constructors and then
 * overwrites the local cache type, so the value reported can differ from the one the superclass
 * received.
 */
package com.dianping;

import com.dianping.archive.ArchiveDecoder;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.RequestHooks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.List;

/**
 * MApi request that keeps its own cache type.
 * */
public class CacheableRequest<T> extends RequestHooks {

/**
 * Shared by all instances; each constructor and create copy it into a local and pass it to
 * PatchProxy.isSupport before deciding whether to divert the call.
 */
public static ChangeQuickRedirect patchRedirect;
    /**
     * Local cache type: set from the constructor argument, replaceable through setCacheType, and
     * the only value the two getters return.
     */
    private CacheType cacheType;

    /**
     * Method string that create passes, so every request built by create is a GET.
     */
    public static final String METHOD_GET = "GET";



    /**
     * Fullest overload, taking compress, priority, expiry and URL placeholders; all nine arguments
     * go unchanged to the superclass constructor of the same shape.
     */
    public CacheableRequest(
            String url,
            String method,
            InputStream body,
            CacheType cacheType,
            boolean compress,
            int priority,
            List headers,
            long expiredDuration,
            ArchiveDecoder urlPlaceholders) {
        super(url,
                method,
                body,
                cacheType,
                compress,
                priority,
                headers,
                expiredDuration,
                urlPlaceholders);

        // Assigned after super returns and before the patch check, so the field already holds the
        // argument even when the call is diverted below.
        this.cacheType = cacheType;
// Primitives are boxed in parameter order, with compress stored as Byte 1 for true and 0 for
// false; for example compress=true and priority=2 give {url, method, body, cacheType, 1, 2,
// headers, ...}.
Object[] arrayOfObject = {url, method, body, cacheType, new Byte(compress ? (byte) 1 : (byte) 0), new Integer(priority), headers, new Long(expiredDuration), urlPlaceholders};
ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
// If isSupport returns true, accessDispatch gets the same array and the constructor returns at
// once; otherwise nothing more runs, because the real work is already done above.
if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "8c30550b22ea0effea8d68e808924196", 4611686018427387904L))
{
  PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "8c30550b22ea0effea8d68e808924196");
  return;
}
    }

    /**
     * Same as the fullest overload without priority; the eight arguments go to the superclass
     * overload of that shape.
     */
    public CacheableRequest(
            String url,
            String method,
            InputStream body,
            CacheType cacheType,
            boolean compress,
            List headers,
            long expiredDuration,
            ArchiveDecoder urlPlaceholders) {
        super(url,
                method,
                body,
                cacheType,
                compress,
                headers,
                expiredDuration,
                urlPlaceholders);

        this.cacheType = cacheType;
Object[] arrayOfObject = {url, method, body, cacheType, new Byte(compress ? (byte) 1 : (byte) 0), headers, new Long(expiredDuration), urlPlaceholders};
ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "75ff4f548ad4fa8dd1e5fa69e7d81e3e", 4611686018427387904L))
{
  PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "75ff4f548ad4fa8dd1e5fa69e7d81e3e");
  return;
}
    }

    /**
     * Drops URL placeholders as well, leaving the choice for that value to the seven-argument
     * superclass constructor.
     */
    public CacheableRequest(
            String url,
            String method,
            InputStream body,
            CacheType cacheType,
            boolean compress,
            List headers,
            long expiredDuration) {
        super(url,
                method,
                body,
                cacheType,
                compress,
                headers,
                expiredDuration);

        this.cacheType = cacheType;
Object[] arrayOfObject = {url, method, body, cacheType, new Byte(compress ? (byte) 1 : (byte) 0), headers, new Long(expiredDuration)};
ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "7e46b86c5290fcc99e4a51c57851c160", 4611686018427387904L))
{
  PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "7e46b86c5290fcc99e4a51c57851c160");
  return;
}
    }

    /**
     * Drops the expiry too, passing only url, method, body, cache type, compress flag and headers
     * on.
     */
    public CacheableRequest(
            String url,
            String method,
            InputStream body,
            CacheType cacheType,
            boolean compress,
            List headers) {
        super(url,
                method,
                body,
                cacheType,
                compress,
                headers);

        this.cacheType = cacheType;
Object[] arrayOfObject = {url, method, body, cacheType, new Byte(compress ? (byte) 1 : (byte) 0), headers};
ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "e7e23e3afb74ce294f827b6eeb6af606", 4611686018427387904L))
{
  PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "e7e23e3afb74ce294f827b6eeb6af606");
  return;
}
    }

    /**
     * Priority variant without a compress flag, with expiry and placeholders.
     */
    public CacheableRequest(
            String url,
            String method,
            InputStream body,
            CacheType cacheType,
            int priority,
            List headers,
            long expiredDuration,
            ArchiveDecoder urlPlaceholders) {
        super(url,
                method,
                body,
                cacheType,
                priority,
                headers,
                expiredDuration,
                urlPlaceholders);

        this.cacheType = cacheType;
Object[] arrayOfObject = {url, method, body, cacheType, new Integer(priority), headers, new Long(expiredDuration), urlPlaceholders};
ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "4bedf854eefc9038cad225a58115ecec", 4611686018427387904L))
{
  PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "4bedf854eefc9038cad225a58115ecec");
  return;
}
    }

    /**
     * Priority variant without placeholders.
     */
    public CacheableRequest(
            String url,
            String method,
            InputStream body,
            CacheType cacheType,
            int priority,
            List headers,
            long expiredDuration) {
        super(url,
                method,
                body,
                cacheType,
                priority,
                headers,
                expiredDuration);

        this.cacheType = cacheType;
Object[] arrayOfObject = {url, method, body, cacheType, new Integer(priority), headers, new Long(expiredDuration)};
ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "3e6d4175e9737b872096fe75d27b50e1", 4611686018427387904L))
{
  PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "3e6d4175e9737b872096fe75d27b50e1");
  return;
}
    }

    /**
     * Shortest priority variant: no expiry and no placeholders.
     */
    public CacheableRequest(
            String url,
            String method,
            InputStream body,
            CacheType cacheType,
            int priority,
            List headers) {
        super(url,
                method,
                body,
                cacheType,
                priority,
                headers);

        this.cacheType = cacheType;
Object[] arrayOfObject = {url, method, body, cacheType, new Integer(priority), headers};
ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "149bc4dd07436f95875426dac86e5c75", 4611686018427387904L))
{
  PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "149bc4dd07436f95875426dac86e5c75");
  return;
}
    }

    /**
     * Get cache type
     */
    public CacheType getCacheType(){

        return cacheType;
    }

    /**
     * The cache type recorded on this request, as the mapi client reads it
     */
    public CacheType requestCacheType(){

        // Reads the same field as getCacheType, so the two always agree, including after
        // setCacheType.
        return cacheType;
    }

    /**
     * Set cache type
     */
    public void setCacheType(CacheType cacheType){

        // Changes only this class's field; whatever the superclass constructor received is left as
        // it was.
        this.cacheType = cacheType;
    }

    /**
     * Create a GET request with caching disabled, then record the given cache type on it
     */
    public static CacheableRequest create(String url, CacheType cacheType, ArchiveDecoder urlPlaceholders){

// Static method, so the patch check runs before any object is built, with null passed in place of
// an instance.
Object[] arrayOfObject = new Object[3];
arrayOfObject[0] = url;
arrayOfObject[1] = cacheType;
arrayOfObject[2] = urlPlaceholders;
ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
if (PatchProxy.isSupport(arrayOfObject, null, localChangeQuickRedirect, true, "9a1de6b9d363e356f46b3ded39862de7", 4611686018427387904L))
return (CacheableRequest)PatchProxy.accessDispatch(arrayOfObject, null, localChangeQuickRedirect, true, "9a1de6b9d363e356f46b3ded39862de7");


        // Uses a null body, compress false, no headers and expiredDuration 0, and passes
        // CacheType.DISABLED to the superclass.
        CacheableRequest cacheableRequest = new CacheableRequest(url,
                METHOD_GET,
                (InputStream) null,
                CacheType.DISABLED,
                false,
                null,
                0,
                urlPlaceholders);

        // For create(u, t, p) the superclass therefore saw DISABLED, while getCacheType and
        // requestCacheType return t.
        cacheableRequest.setCacheType(cacheType);

        return cacheableRequest;
    }
}
