// Stand-in for the maker's SDK requests (com.bafenyi.zh.bafenyilib): no server, answers from BFYConfig.
package com.bafenyi.zh.bafenyilib.request;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

import java.util.List;

public class BFYRequest {

    public interface GetMoreAppPicResult {
        void onResult(boolean success, List<String> pics);
    }

    public static void getMoreAppPic(GetMoreAppPicResult result) {
        result.onResult(!BFYConfig.getMoreAppPics().isEmpty(), BFYConfig.getMoreAppPics());
    }
}
