// Stand-in for the maker's SDK callback interfaces (com.bafenyi.zh.bafenyilib), written from its callers.
package com.bafenyi.zh.bafenyilib;

import com.bafenyi.zh.bafenyilib.util.Enum;

public interface BFYMethodListener {

    interface GetUpdateResult {
        void onResult(Enum.ShowUpdateType showUpdateType);
    }

    interface GetActiveWindowResult {
        void onResult(Enum.ShowActiveWindowType showActiveWindowType);
    }

    interface GetAppIdResult {
        void onResult(String appId);
    }

    interface GetConfigResult {
        void onResult(boolean isCache, boolean isUseDefaultTime, int splashTime);
    }
}
