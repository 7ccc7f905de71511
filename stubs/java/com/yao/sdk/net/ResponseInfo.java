// Stand-in for com.yao.sdk.net.ResponseInfo (the private "yao" SDK, not served by any registry):
// one HTTP reply as the project's NetActivity hands it to onResponse.
package com.yao.sdk.net;

import java.util.Map;

public class ResponseInfo {
    // 请求地址
    public String url;
    // 发出去的参数，原样带回
    public Map<String, String> params;
    // 返回内容
    public String content;
    public boolean isRequestOk;

    public ResponseInfo() {
    }
}
