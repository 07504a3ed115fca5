package com.talrolor.xxtt.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolor.xxtt.R;

/**
 * Empty view of a list (ListView.setEmptyView): an icon, an instruction text and a button (e.g.
 * "retry"), centred. The button is hidden until made visible.
 */
public class EmptyLayout extends LinearLayout {

    private ImageView icon;
    private TextView instruction;
    private Button button;
    private onEmptyLayoutButtonClickListener listener;

    public EmptyLayout(Context context) {
        super(context);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.view_empty_layout, this);
        icon = (ImageView) findViewById(R.id.empty_layout_icon);
        instruction = (TextView) findViewById(R.id.empty_layout_instruction);
        button = (Button) findViewById(R.id.empty_layout_button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmptyLayoutButtonClick(v);
                }
            }
        });
    }

    public void setEmptyLayoutIcon(@DrawableRes int resId) {
        icon.setImageResource(resId);
    }

    public void setEmptyLayoutInstructionText(@StringRes int resId) {
        instruction.setText(resId);
    }

    public void setEmptyLayoutButtonText(String text) {
        button.setText(text);
    }

    public void setEmptyLayoutButtonVisibility(int visibility) {
        button.setVisibility(visibility);
    }

    public void setOnEmptyLayoutButtonClickListener(onEmptyLayoutButtonClickListener listener) {
        this.listener = listener;
    }

    public interface onEmptyLayoutButtonClickListener {
        void onEmptyLayoutButtonClick(View emptyLayoutButton);
    }
}
