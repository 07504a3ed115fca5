package com.talrolor.xxtt.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrolor.utils.DipToPx;
import com.talrolor.xxtt.R;

/**
 * 角标：把目标 View 包进一个 FrameLayout，在其右上角显示文字（show 之前隐藏）。
 * 同一目标再次加角标时替换旧的角标。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundResource(R.drawable.article_badge_bg);
        setPadding(DipToPx.dip2px(4), 0, DipToPx.dip2px(4), 0);
        setVisibility(GONE);
        applyTo(target);
    }

    private void applyTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        FrameLayout container;
        if (parent.getTag(R.id.badge_container) != null) {
            container = (FrameLayout) parent;
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof BadgeView) {
                    container.removeViewAt(i);
                }
            }
        } else {
            container = new FrameLayout(getContext());
            container.setTag(R.id.badge_container, Boolean.TRUE);
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            // 容器随目标大小变化（调用方会把目标放大以容纳角标）
            parent.addView(container, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(target, new FrameLayout.LayoutParams(lp.width, lp.height));
        }
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
