package com.syvabex.kch.rdhk.bean;

import com.bx.xmsdk.bean.MaterialBean;

import java.util.ArrayList;

/**
 * The material list loaded at start, kept as the shared instance.
 */
public class XiaoManUiBean {
    public static XiaoManUiBean instance;
    public ArrayList<MaterialBean> materialBeans;

    public static void setInstance(XiaoManUiBean bean) {
        instance = bean;
    }

    public void setMaterialBeans(ArrayList<MaterialBean> materialBeans) {
        this.materialBeans = materialBeans;
    }
}
