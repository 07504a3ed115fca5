// Stand-in for the private Baijiahulian push SDK: start options of a push platform.
package com.baijiahulian.common.push;

public class BJPushOptions {
    private boolean debugMode;
    private boolean filtable;

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setFiltable(boolean filtable) {
        this.filtable = filtable;
    }

    public boolean isFiltable() {
        return filtable;
    }
}
