/*
 * Scales a bitmap so its shorter side equals edgeLength, then crops the centred edgeLength square
 * from it. A bitmap not larger than edgeLength in both dimensions comes back unchanged. A null
 * bitmap, a non-positive edge or a failed scale or crop yields null.
 */
package com.talrolor.utils;

import android.graphics.Bitmap;

public class SquareBitmap {
    /**
     * 按正方形裁切图片
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if(null == bitmap || edgeLength <= 0) {
            return  null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if(widthOrg > edgeLength && heightOrg > edgeLength) {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            try{
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            }
            catch(Exception e){
                return null;
            }

            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try{
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // createBitmap 可能直接返回原图，此时不能回收
                if (result != scaledBitmap) {
                    scaledBitmap.recycle();
                }
            }
            catch(Exception e){
                return null;
            }
        }

        return result;
    }
}
