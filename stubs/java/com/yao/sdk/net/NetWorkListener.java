// Stand-in for com.yao.sdk.net.NetWorkListener (the private "yao" SDK, not served by any registry):
// receives the reply of one request.
package com.yao.sdk.net;

public interface NetWorkListener {
    void onResponse(ResponseInfo info);
}
