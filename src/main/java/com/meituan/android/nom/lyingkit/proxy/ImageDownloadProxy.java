/*
 * Reports the outcome of Picasso image loads to DebugSwitch under the "sly_image_download"
 * category, tagged with a business name and a page. Callers get the shared proxy from getInstance
 * and call createCallback with a business and page name. They pass the resulting PicassoCallback
 * to Picasso. Its two reporting callbacks route back through the enclosing proxy to
 * reportDownloadFailure or reportImageResult. Each method that does a PatchProxy check first asks
 * it about the static patchRedirect. When a redirect takes the call, the patched result is
 * returned and the method's own body is skipped.
 */
package com.meituan.android.nom.lyingkit.proxy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.DebugSwitch;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class ImageDownloadProxy {

    /**
     * Consulted by the PatchProxy checks in this class's constructor and methods; while it does
     * not support a call, the normal body runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 日志输出前缀
     */
    public String logPrefix;

    /**
     * If a patch takes over construction, the assignment below is skipped and logPrefix stays
     * null.
     */
    public ImageDownloadProxy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ff764601a5da6f72dc61424917bc0ce2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ff764601a5da6f72dc61424917bc0ce2");
            return;
        }
        logPrefix = "ImageDownloadProxy:";
    }

    /**
     * Normally returns the one holder-created instance; a patch that supports this call can return
     * a different object instead.
     */
    public static ImageDownloadProxy getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "c9895069f32067495a476668ff6f0d5b", 4611686018427387904L)) {
            return (ImageDownloadProxy) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "c9895069f32067495a476668ff6f0d5b");
        }
        return SingletonHolder.getInstance();
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call. JVM class initialization makes that creation happen once even across
     * threads.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect patchRedirect;

        private static ImageDownloadProxy instance = new ImageDownloadProxy();

        public SingletonHolder() {
        }

        public static ImageDownloadProxy getInstance() {
            return instance;
        }
    }


    /**
     * Non-static inner class, so each callback keeps a reference to the proxy that created it and
     * reports through that proxy's methods.
     */
    class PicassoCallback implements Picasso.f {

        public String businessName;
        public String belongPage;

        public static ChangeQuickRedirect patchRedirect;

        public PicassoCallback(String businessName, String belongPage) {
            if (PatchProxy.isSupport(new Object[]{ImageDownloadProxy.this, businessName, belongPage}, this, patchRedirect, false, "cb4e331fcbe9ffb74f6ade6768d5c537", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ImageDownloadProxy.this, businessName, belongPage}, this, patchRedirect, false, "cb4e331fcbe9ffb74f6ade6768d5c537");
                return;
            }
            this.businessName = businessName;
            this.belongPage = belongPage;
        }

        /**
         * This callback does nothing, so it produces no report of any kind.
         */
        @Override
        public void a(Object o) {

        }

        /**
         * The exception must be non-null because its message is read. That message is passed into
         * the requestUrl parameter, so it ends up under the "failedURL" key.
         */
        @Override
        public void a(Exception e, Object o, Object o1, boolean b) {
            // The boolean is boxed as a Byte of 1 or 0 so it can sit in the Object[] argument
            // array.
            if (PatchProxy.isSupport(new Object[]{e, o, o1, new Byte((byte) (b ? 1 : 0))}, this, patchRedirect, false, "0d0c6b31db71ec01c00a587c9c83c158", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{e, o, o1, new Byte((byte) (b ? 1 : 0))}, this, patchRedirect, false, "0d0c6b31db71ec01c00a587c9c83c158");
                return;
            }
            ImageDownloadProxy.this.reportDownloadFailure(businessName, this.belongPage, e.getMessage());
        }

        /**
         * Only the fourth argument is used, and it becomes the ignoreCache flag; the other four
         * arguments are ignored.
         */
        @Override
        public void a(Object o, Object o1, Object o2, boolean b, boolean b1) {
            if (PatchProxy.isSupport(new Object[]{o, o1, o2, new Byte((byte) (b ? 1 : 0)), new Byte((byte) (b1 ? 1 : 0))}, this, patchRedirect, false, "c332b6e5479aff87b8dfc7ccc2a0c543", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{o, o1, o2, new Byte((byte) (b ? 1 : 0)), new Byte((byte) (b1 ? 1 : 0))}, this, patchRedirect, false, "c332b6e5479aff87b8dfc7ccc2a0c543");
                return;
            }
            ImageDownloadProxy.this.reportImageResult(businessName, this.belongPage, b);
        }
    }

    /**
     * The event name depends on the flag: true gives "sly_image_load_success" and false gives
     * "sly_image_download_success". The category is always "sly_image_download", and the map
     * carries only belongPage.
     */
    public void reportImageResult(String businessName, String belongPage, boolean ignoreCache) {
        if (PatchProxy.isSupport(new Object[]{businessName, belongPage, new Byte((byte) (ignoreCache ? 1 : 0))}, this, patchRedirect, false, "e688ce348a8af19bd7605cc76b57ee5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{businessName, belongPage, new Byte((byte) (ignoreCache ? 1 : 0))}, this, patchRedirect, false, "e688ce348a8af19bd7605cc76b57ee5f");
            return;
        }
        Map map = new HashMap();
        map.put("belongPage", belongPage);
        DebugSwitch.reportSuccess(businessName, "sly_image_download", (ignoreCache ? "sly_image_load" : "sly_image_download") + "_success", map);
    }

    /**
     * Sends a three-entry map with a fixed Chinese error description under event
     * "sly_image_download_other". The fourth argument is the literal string "null", not a null
     * reference.
     */
    public void reportDownloadFailure(String businessName, String belongPage, String requestUrl) {
        if (PatchProxy.isSupport(new Object[]{businessName, belongPage, requestUrl}, this, patchRedirect, false, "2bee1fbcdfe526cb52cab411f62eb5bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{businessName, belongPage, requestUrl}, this, patchRedirect, false, "2bee1fbcdfe526cb52cab411f62eb5bd");
            return;
        }
        Map map = new HashMap();
        map.put("belongPage", belongPage);
        map.put("failedURL", requestUrl);
        map.put("errorDesc", "图片下载失败");
        DebugSwitch.reportFailure(businessName, "sly_image_download", "sly_image_download_other", "null", map);
    }

    /**
     * Returns a new callback bound to this proxy on every call; nothing is cached.
     */
    public PicassoCallback createCallback(String businessName, String belongPage) {
        if (PatchProxy.isSupport(new Object[]{businessName, belongPage}, this, patchRedirect, false, "5705a5f402b9ce6e813f6056d8d35034", 4611686018427387904L)) {
            return (PicassoCallback) PatchProxy.accessDispatch(new Object[]{businessName, belongPage}, this, patchRedirect, false, "5705a5f402b9ce6e813f6056d8d35034");
        }
        return new PicassoCallback(businessName, belongPage);
    }
}
