/*
 * Holds three permission name strings as constants in the nested permission class, so other code
 * can refer to them by field name.
 */
package com.talrolor.xxtt;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.talrolor.xxtt.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.talrolor.xxtt.permission.MIPUSH_RECEIVE";
        public static final String xxtt = "getui.permission.GetuiService.com.talrolor.xxtt";
    }
}
