// Stand-in for the Alibaba account SDK's Session (not served by any registry; the sign-in service is
// not rebuilt): the signed-in Taobao account. Empty while nobody is signed in.
package com.ali.auth.third.core.model;

public class Session {
    public String topAccessToken;
    public String openSid;
    public String avatarUrl;
}
