package com.milevio.my_image_browser;

public final class R {

    public static final class attr {
        public static final int actualImageScaleType = 2130772200;
        public static final int backgroundImage = 2130772201;
        public static final int fadeDuration = 2130772189;
        public static final int failureImage = 2130772195;
        public static final int failureImageScaleType = 2130772196;
        public static final int overlayImage = 2130772202;
        public static final int placeholderImage = 2130772191;
        public static final int placeholderImageScaleType = 2130772192;
        public static final int pressedStateOverlayImage = 2130772203;
        public static final int progressBarAutoRotateInterval = 2130772199;
        public static final int progressBarImage = 2130772197;
        public static final int progressBarImageScaleType = 2130772198;
        public static final int retryImage = 2130772193;
        public static final int retryImageScaleType = 2130772194;
        public static final int roundAsCircle = 2130772204;
        public static final int roundBottomLeft = 2130772209;
        public static final int roundBottomRight = 2130772208;
        public static final int roundTopLeft = 2130772206;
        public static final int roundTopRight = 2130772207;
        public static final int roundWithOverlayColor = 2130772210;
        public static final int roundedCornerRadius = 2130772205;
        public static final int roundingBorderColor = 2130772212;
        public static final int roundingBorderWidth = 2130772211;
        public static final int viewAspectRatio = 2130772190;
    }

    public static final class color {
        public static final int colorAccent = 2131492906;
        public static final int colorPrimary = 2131492907;
        public static final int colorPrimaryDark = 2131492908;
    }

    public static final class drawable {
        public static final int ic_back_c = 2130837694;
        public static final int ic_else_b = 2130837718;
        public static final int ic_launcher = 2130837763;
        public static final int ic_like_b = 2130837765;
        public static final int ic_liked = 2130837766;
        public static final int ic_loading_study_m = 2130837768;
        public static final int mib_keep_bg = 2130837848;
        public static final int ttib_edit_bg = 2130837949;
        public static final int ttib_ic_collection_c = 2130837950;
        public static final int ttib_ic_commends_c = 2130837951;
        public static final int ttib_ic_share_c = 2130837952;
    }

    public static final class id {
        public static final int back = 2131558900;
        public static final int center = 2131558432;
        public static final int centerCrop = 2131558441;
        public static final int centerInside = 2131558442;
        public static final int collection_ib = 2131558887;
        public static final int comments_ib = 2131558888;
        public static final int fitCenter = 2131558443;
        public static final int fitEnd = 2131558444;
        public static final int fitStart = 2131558445;
        public static final int fitXY = 2131558446;
        public static final int focusCrop = 2131558460;
        public static final int img_text = 2131558891;
        public static final int mib_keep = 2131558895;
        public static final int mib_num = 2131558893;
        public static final int none = 2131558418;
        public static final int pager = 2131558885;
        public static final int photoDraweeView = 2131558896;
        public static final int photoDraweeView_b = 2131558897;
        public static final int share_ib = 2131558861;
        public static final int back_layout = 2131558899;
        public static final int img_text_layout = 2131558889;
        public static final int img_text_scroll = 2131558890;
        public static final int mib_keep_layout = 2131558892;
        public static final int min_text_layout = 2131558894;
        public static final int like = 2131558902;
        public static final int image_brower_titlebar = 2131558898;
        public static final int else_more = 2131558901;
        public static final int ttib_comment_layout = 2131558886;
    }

    public static final class layout {
        public static final int tib_main = 2130968690;
        public static final int tib_pager_item = 2130968691;
        public static final int tib_titlebar = 2130968692;
    }

    public static final class string {
        public static final int app_name = 2131099768;
        public static final int test_text = 2131099860;
    }

    public static final class styleable {
        public static final int GenericDraweeView_actualImageScaleType = 11;
        public static final int GenericDraweeView_backgroundImage = 12;
        public static final int GenericDraweeView_fadeDuration = 0;
        public static final int GenericDraweeView_failureImage = 6;
        public static final int GenericDraweeView_failureImageScaleType = 7;
        public static final int GenericDraweeView_overlayImage = 13;
        public static final int GenericDraweeView_placeholderImage = 2;
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeView_progressBarImage = 8;
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        public static final int GenericDraweeView_retryImage = 4;
        public static final int GenericDraweeView_retryImageScaleType = 5;
        public static final int GenericDraweeView_roundAsCircle = 15;
        public static final int GenericDraweeView_roundBottomLeft = 20;
        public static final int GenericDraweeView_roundBottomRight = 19;
        public static final int GenericDraweeView_roundTopLeft = 17;
        public static final int GenericDraweeView_roundTopRight = 18;
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        public static final int GenericDraweeView_roundingBorderColor = 23;
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        public static final int GenericDraweeView_viewAspectRatio = 1;
        public static final int[] GenericDraweeView = {R.attr.fadeDuration, R.attr.viewAspectRatio, R.attr.placeholderImage, R.attr.placeholderImageScaleType, R.attr.retryImage, R.attr.retryImageScaleType, R.attr.failureImage, R.attr.failureImageScaleType, R.attr.progressBarImage, R.attr.progressBarImageScaleType, R.attr.progressBarAutoRotateInterval, R.attr.actualImageScaleType, R.attr.backgroundImage, R.attr.overlayImage, R.attr.pressedStateOverlayImage, R.attr.roundAsCircle, R.attr.roundedCornerRadius, R.attr.roundTopLeft, R.attr.roundTopRight, R.attr.roundBottomRight, R.attr.roundBottomLeft, R.attr.roundWithOverlayColor, R.attr.roundingBorderWidth, R.attr.roundingBorderColor};
    }
}
