// Stand-in for the QQ open SDK (com.tencent.tauth; not served by any registry, and the QQ app is not rebuilt):
// result of a share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
