// Stand-in for the maker's pay SDK listener (com.bafenyi.zh.bafenyipaylib), written from its callers.
package com.bafenyi.zh.bafenyipaylib;

public interface PayListener {

    interface GetPayResult {
        void onSuccess();
    }
}
