// Stand-in for the JD Kepler SDK (not served by any registry; the JD app is not rebuilt):
// extra parameters attached to an open; none are used.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
    public KeplerAttachParameter() {
    }
}
