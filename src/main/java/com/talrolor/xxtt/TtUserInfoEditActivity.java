/*
 * Lets the user edit one profile value, labelled as the nickname, and submit it. initialize reads
 * the field key and the current value from the launching intent, and onCreate focuses the text
 * field and forces the soft keyboard open. A text watcher recolours the save title (title2) to
 * show whether the field has text. Tapping the right title area validates the text and the key and
 * sends them through TouTiaoApi.editUser. On success the new name is stored on
 * ToutiaoApplication.user; success and failure both close the screen, and finish hides the
 * keyboard.
 */
package com.talrolor.xxtt;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.SoftInputUtils;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.base.BaseActivity;

/**
 * 修改用户资料 页面
 */
public class TtUserInfoEditActivity extends BaseActivity {

    @Bind(R.id.my_info)
    EditText my_info;
    @Bind(R.id.item1_ar)
    View item1_ar;

    /**
     * Replaced in initialize by the intent's "key" extra and sent with the text to editUser; a
     * blank value blocks saving.
     */
    private String key = "";



    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_uiedit,true,true,false);
        ButterKnife.bind(this);
        my_info.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(my_info, 0);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        title2.setTextColor(Color.parseColor("#a1ccff"));
        my_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear done by clearInfo, so the save
                // title's colour tracks whether the field is empty.
                if(s.length()>0){
                    title2.setTextColor(Color.parseColor("#4a90e2"));
                }else {
                    title2.setTextColor(Color.parseColor("#a1ccff"));
                }
            }
        });
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        title2.setTextColor(Color.parseColor("#4a90e2"));
    }

    @Override
    protected void initialize() {
        setTitle2Text("保存");
        setTitleText("昵称");
        key = getIntent().getStringExtra("key");
        my_info.setText(getIntent().getStringExtra("nick"));

    }

    @Override
    protected void initClickListener() {

    }



    @Override
    protected void initHttpListener() {
        if(key.equals("phone")){

        }
    }

    @OnClick(R.id.item1_ar)
    public void clearInfo(){
        my_info.getText().clear();
    }

    @Override
    protected void onClickRightLayout() {

        SoftInputUtils.hideSoftInput(mContext, right_layout);

        final String infoText = my_info.getText().toString();

        // A blank text and a blank key both show the same empty-nickname toast and keep the screen
        // open.
        if(StringUtils.isBlank(infoText)||StringUtils.isBlank(key)) {
            //检测信息
            Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
        }else {
            TouTiaoApi.editUser(key, infoText, new ApiListener() {
                @Override
                public void onSuccess(Object o, String info) {
                    CustomeToast.showIMAGEToast(mContext, "修改成功");
                    // infoText is the final copy taken before the request, so the cached user gets
                    // exactly the submitted text.
                    ToutiaoApplication.user.setName(infoText);
                    TtUserInfoEditActivity.this.finish();
                }
                public void onFailed(int result, String info) {
                    TtUserInfoEditActivity.this.finish();
                }
            });
        }
    }

    /**
     * Overridden so every exit path, including both editUser callbacks, hides the soft keyboard
     * first.
     */
    @Override
    public void finish() {
        SoftInputUtils.hideSoftInput(mContext);
        super.finish();
    }
}
