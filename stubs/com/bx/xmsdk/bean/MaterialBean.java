// Stand-in for the material SDK's material item (com.bx.xmsdk); no member is read by the app.
package com.bx.xmsdk.bean;

public class MaterialBean {
}
