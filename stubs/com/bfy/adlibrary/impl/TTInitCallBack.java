// Stand-in for the maker's ad SDK init callback (com.bfy.adlibrary), written from its callers.
package com.bfy.adlibrary.impl;

public interface TTInitCallBack {
    void success();

    void fail(int code, String message);
}
