/*
 * Collects a feedback message and an optional contact text, and sends them through the
 * userFeedback API call when the right-hand title action is tapped. initView adds a watcher that
 * recolors title2 as the content field fills or empties, and it opens the soft keyboard.
 * onClickRightLayout validates the input and sends it. finish closes the screen and also hides the
 * keyboard.
 */
package com.talrolor.xxtt;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyGson;
import com.talrolor.utils.StringUtils;
import com.talrolor.xxtt.base.BaseActivity;

/**
 * 意见反馈
 */
public class TtAdviceActivity extends BaseActivity {

    private EditText content_edit, contact_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_advice, true, true, false);

    }

    @Override
    protected void initView() {
        setTitleText("意见反馈");
        // title2 serves as the send label. It starts in the same color the watcher uses for empty
        // content, because content_edit is still empty at this point.
        title2.setText("发送");
        title2.setTextColor(Color.parseColor("#a1ccff"));
        content_edit = (EditText) findViewById(R.id.content_edit);
        contact_edit = (EditText) findViewById(R.id.contact_edit);

        //监听输入
        content_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the content field drives the color. contact_edit is optional and has no
                // watcher, so typing there alone leaves the label in its empty color.
                if (s.length() > 0) {
                    title2.setTextColor(Color.parseColor("#4a90e2"));
                } else {
                    title2.setTextColor(Color.parseColor("#a1ccff"));
                }
            }
        });

        //打开软键盘
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(contact_edit, 0);
        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden, which is why finish()
        // hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);


    }

    @Override
    protected void initialize() {

    }

    @Override
    protected void initClickListener() {

    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {
        String content = content_edit.getText().toString();
        String contact = contact_edit.getText().toString();
        // Blank content is rejected with a toast and nothing is sent. Contact may be blank and is
        // sent as it is.
        if (StringUtils.isBlank(content)) {
            CustomeToast.showToastNoRepeat(this, "请填写意见");
            return;
        }
        TouTiaoApi.userFeedback(content, contact, new ApiListener<ResultModel>() {
            @Override
            public void onSuccess(ResultModel resultModel, String s) {
                // The success toast and closing of the screen happen only when the response
                // carries a status. Otherwise nothing is shown and the user stays on the form.
                if (resultModel.getStatus() != null) {
                    CustomeToast.showIMAGEToastNoRepeat(mContext, "提交成功");
                    finish();
                }
            }

            @Override
            public void onFailed(int result, String failMsg) {
                // failMsg is parsed as a JSON ResultModel, and its status message is the text the
                // user sees.
                ResultModel resultModel = MyGson.gson.fromJson(failMsg, ResultModel.class);
                CustomeToast.showIMAGEToastNoRepeat(mContext, resultModel.getStatus().getMsg());
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        InputMethodUtils.hideSoftInput(TtAdviceActivity.this);
    }
}
