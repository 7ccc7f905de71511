// Stand-in for the JD Kepler SDK (not served by any registry; the JD app is not rebuilt):
// progress of an open: 1 launching, 2 protocol error, 3 JD app absent, 4 not supported (use the web page).
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
