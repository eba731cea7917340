// Stand-in for the material SDK loader (com.bx.xmsdk): no material server, so every load reports failure.
package com.bx.xmsdk.util;

import com.bx.xmsdk.bean.MaterialBean;

import java.util.ArrayList;

public class MaterialTm {

    public interface Callbacks {
        void onSuccess(ArrayList<MaterialBean> materialBeans);

        void onFailure(String code, String message);
    }

    public void loadMaterialDatas(String userId, String slotIds, Callbacks callbacks) {
        callbacks.onFailure("-1", "no material server");
    }
}
