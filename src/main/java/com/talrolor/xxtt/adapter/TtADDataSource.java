package com.talrolor.xxtt.adapter;

import com.milevio.my_image_browser.TtImageBrowserActivity;

/**
 * The image browser's pictures from an array of addresses (a web page's pictures), without texts.
 */
public class TtADDataSource implements TtImageBrowserActivity.TtImageDataSource {
    private final String[] urls;

    public TtADDataSource(String[] urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public String getItemImageUrl(int position) {
        return urls[position];
    }

    @Override
    public String getItemText(int position) {
        return null;
    }
}
