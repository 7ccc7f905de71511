// Stand-in for the JD Kepler SDK (not served by any registry; the JD app is not rebuilt):
// a pending open, which the caller may cancel.
package com.kepler.jd.sdk.bean;

public class KelperTask {
    private volatile boolean cancel;

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
