// Stand-in for the private Baijiahulian network SDK: a response body kept as text.
package com.baijiahulian.common.network.model;

public class BaseStringModel {
    private String result = "";

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result == null ? "" : result;
    }
}
