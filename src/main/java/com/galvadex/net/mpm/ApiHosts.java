package com.galvadex.net.mpm;

/**
 * The one setting that points the panel hosts somewhere else: the system property
 * "panel.api.base" (for example http://127.0.0.1:8080). When it is set, every placeholder base URL
 * keeps its path and takes that scheme, host and port; when it is not, the placeholders stay.
 */
public final class ApiHosts {
    public static final String PROPERTY = "panel.api.base";

    private ApiHosts() {
    }

    public static String resolve(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.length() == 0) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return base + (path < 0 ? "/" : url.substring(path));
    }
}
