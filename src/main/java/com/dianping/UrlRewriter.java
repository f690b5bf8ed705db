/*
 * Turns http URLs into https when that is switched on, except for URLs listed exactly in a
 * whitelist. One shared instance comes from getInstance through a lazily loaded holder class, and
 * its two settings are plain fields read on every rewriteUrl call.
 */
package com.dianping;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class UrlRewriter {

public static ChangeQuickRedirect patchRedirect;
    /**
     * Off by default; when true, rewriteUrl swaps "http:" for "https:".
     */
    private boolean httpsEnabled;


    /**
     * URLs returned untouched, matched by exact string equality.
     */
    private List<String> whitelist;


    private UrlRewriter() {

Object[] arrayOfObject = new Object[0];
ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "21b2a8d1df5bc3b5c9c109d748b7e354", 4611686018427387904L))
{
  PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "21b2a8d1df5bc3b5c9c109d748b7e354");
  return;
}
        // These defaults are set only when the patch dispatch above has not returned early.
        httpsEnabled = false;
        whitelist = new ArrayList<String>();
    }

    public void setHttpsEnabled(boolean enable) {
        httpsEnabled = enable;
    }


    public void setWhitelist(List<String> l) {

Object[] args = {l};
ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
if (PatchProxy.isSupport(args, this, localChangeQuickRedirect, false, "203d9f6915d0e6865c10cd31712f97d2", 4611686018427387904L))
{
  PatchProxy.accessDispatch(args, this, localChangeQuickRedirect, false, "203d9f6915d0e6865c10cd31712f97d2");
  return;
}
        // A null or empty list is ignored and the previous list stays; a non-empty list is kept by
        // reference, so later changes the caller makes to it affect rewriting.
        if (l != null && l.size() > 0) {
            whitelist = l;
        }
    }


    public static UrlRewriter getInstance() {

Object[] arrayOfObject = new Object[0];
ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
if (PatchProxy.isSupport(arrayOfObject, null, localChangeQuickRedirect, true, "ab2b31b0d34e4f44069646100123059d", 4611686018427387904L))
return (UrlRewriter)PatchProxy.accessDispatch(arrayOfObject, null, localChangeQuickRedirect, true, "ab2b31b0d34e4f44069646100123059d");

        return SingletonHolder.getInstance();
    }


    public String rewriteUrl(String url) {

Object[] arrayOfObject = new Object[1];
arrayOfObject[0] = url;
ChangeQuickRedirect localChangeQuickRedirect = patchRedirect;
if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "43458afe2012526576169d8a7f79b341", 4611686018427387904L))
  return (String)PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "43458afe2012526576169d8a7f79b341");

        if (whitelist.contains(url)) {

            return url;
        }

        String usedUrl = url;

        if (httpsEnabled)
            usedUrl = url.replace("http:", "https:");

        return usedUrl;
    }


    private static class SingletonHolder {

public static ChangeQuickRedirect patchRedirect;

        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call; JVM class initialization runs this once.
         */
        private static UrlRewriter INSTANCE = new UrlRewriter();

        public SingletonHolder() {
        }

        public static UrlRewriter getInstance() {
            return INSTANCE;
        }
    }
}
