// Stand-in for the private Baijiahulian image picker (cropperv2): how many photos a pick may hold.
package com.baijiahulian.common.cropperv2;

import android.content.Context;

public class FunctionConfig {
    private final int maxSize;

    public FunctionConfig(Context context, int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
