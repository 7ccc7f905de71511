// Stand-in for the JD Kepler SDK (not served by any registry; the JD app is not rebuilt):
// the entry to the SDK's services.
package com.kepler.jd.login;

public class KeplerApiManager {
    private static final KeplerWebViewService webViewService = new KeplerWebViewService();

    public static KeplerWebViewService getWebViewService() {
        return webViewService;
    }
}
