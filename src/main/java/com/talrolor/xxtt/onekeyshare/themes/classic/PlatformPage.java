package com.talrolor.xxtt.onekeyshare.themes.classic;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;

import com.talrolor.xxtt.R;
import com.talrolor.xxtt.onekeyshare.CustomerLogo;
import com.talrolor.xxtt.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;

/**
 * The share sheet: a dialog at the bottom of the screen with a grid of the platforms and customer
 * logos, and a cancel button. Tapping an entry closes the sheet and shares (or runs the logo's
 * listener).
 */
public abstract class PlatformPage {
    protected final OnekeyShareThemeImpl impl;
    protected Context context;
    protected Dialog dialog;
    private boolean landscape;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    public void show(Context context) {
        this.context = context;
        onCreate();
    }

    public void onCreate() {
        dialog = new Dialog(context, R.style.customDialog);
        View page = LayoutInflater.from(context).inflate(R.layout.article_share_page, null);
        GridView grid = (GridView) page.findViewById(R.id.article_share_grid);
        grid.setNumColumns(landscape ? 6 : 4);
        final PlatformPageAdapter adapter = newAdapter(impl.getItems());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(view, adapter.getItem(position));
            }
        });
        page.findViewById(R.id.article_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(page);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    protected void onItemSelected(View view, Object item) {
        dialog.dismiss();
        if (item instanceof CustomerLogo) {
            ((CustomerLogo) item).listener.onClick(view);
        } else {
            impl.share((Platform) item);
        }
    }

    /** The sheet lays its grid out for portrait (4 columns). */
    protected void requestPortraitOrientation() {
        landscape = false;
    }

    /** The sheet lays its grid out for landscape (6 columns). */
    protected void requestLandscapeOrientation() {
        landscape = true;
    }

    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> platformList);
}
