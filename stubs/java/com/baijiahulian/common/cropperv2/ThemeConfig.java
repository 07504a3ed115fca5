// Stand-in for the private Baijiahulian image picker (cropperv2): look of the picker screens (title bar colour, OK text).
package com.baijiahulian.common.cropperv2;

public class ThemeConfig {
    private final int titlebarRightButtonText;
    private final int mainElementsColor;

    private ThemeConfig(Builder builder) {
        titlebarRightButtonText = builder.titlebarRightButtonText;
        mainElementsColor = builder.mainElementsColor;
    }

    /** String resource of the title bar's OK button, 0 for the default text. */
    public int getTitlebarRightButtonText() {
        return titlebarRightButtonText;
    }

    public int getMainElementsColor() {
        return mainElementsColor;
    }

    public static class Builder {
        private int titlebarRightButtonText;
        private int mainElementsColor = 0xff4a90e2;

        public Builder setTitlebarRightButtonText(int resId) {
            titlebarRightButtonText = resId;
            return this;
        }

        public Builder setMainElementsColor(int color) {
            mainElementsColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
