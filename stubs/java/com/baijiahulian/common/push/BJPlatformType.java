// Stand-in for the private Baijiahulian push SDK: the push platforms it can drive.
package com.baijiahulian.common.push;

public enum BJPlatformType {
    Xiaomi(1, "xiaomi"), Huawei(2, "huawei"), Jpush(3, "jpush"), Getui(4, "getui"), Baidu(5, "baidu");

    private final int id;
    private final String name;

    BJPlatformType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /** Key of the platform's app registration (the stand-in needs none, so a local one). */
    public String getKey() {
        return "bjpush_" + name + "_key";
    }
}
