/*
 * Returns 1 if the Cocos2d-x activity class loads, else 2 if the other named activity class does,
 * else 0.
 */
package com.util;

public class JsUtil {
    public static int islib() {
        if (has("org.cocos2dx.lib.Cocos2dxActivity")) {
            return 1;
        }
        return has("com.cocos.lib.CocosActivity") ? 2 : 0;
    }

    private static boolean has(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException unused) {
            return false;
        }
    }
}
