package com.sankuai.meituan.android.knb;

import java.util.Map;
import java.util.Set;

/**
 * The KNB web container's host settings, under their shrunk names: what the host app supplies to
 * the container (its URLs and ids, its timeouts, its allowed schemes).
 */
public final class x {

    private x() {
    }

    /**
     * The host's URLs and ids: upload (a), image (b), log (c), web (d) URLs, environment name (e),
     * city id (f), carrier (g), feedback (h) URLs, app host (i), base URL (j), device id (k), the
     * config key (l) and value (m); extra headers (n), three optional values (o, p, q) and a debug
     * flag (r).
     */
    public interface a {
        String a();

        String b();

        String c();

        String d();

        String e();

        String f();

        String g();

        String h();

        String i();

        String j();

        String k();

        String l();

        String m();

        Map<String, String> n();

        String o();

        String p();

        String q();

        boolean r();
    }

    /** The container's defaults: whether a feature flag is on (a), and a timeout in ms (b). */
    public interface c_2 {
        boolean a();

        int b();
    }

    /** The schemes the container may open: over http (a), blocked (b), allowed apps (c). */
    public interface d {
        Set<String> a();

        Set<String> b();

        Set<String> c();
    }
}
