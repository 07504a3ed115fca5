package com.talrolor.xxtt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.talrolor.api.XXTT_ApiListenerImp;
import com.talrolor.api.XXTT_NEWAPi;
import com.talrolor.api.common.ConstantKey;
import com.talrolor.model.ReportBean;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.ToastUtils;
import com.talrolor.xxtt.adapter.ReportListAdapter;
import com.talrolor.xxtt.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity implements View.OnClickListener{


    ListView lv_report;
    View btn_commit;

    long topicId;
    int topicType;
    List<ReportBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        Intent intent= getIntent();
        topicType=intent.getIntExtra("topicType",0);
        topicId=intent.getLongExtra("topicId",0);
        setContentView(R.layout.activity_report,true,false,false);
    }

    @Override
    protected void initView() {
        lv_report= (ListView) findViewById(R.id.lv_report);
        btn_commit=findViewById(R.id.btn_commit);
    }

    @Override
    protected void initialize() {
        setTitleText("举报");
    }

    @Override
    protected void initClickListener() {
        btn_commit.setOnClickListener(this);
    }

    @Override
    protected void initHttpListener() {
        // The server list is kept in data, and commit later reads each item's select flag. A null
        // result leaves data null.
        new XXTT_NEWAPi().commonReportList(topicId, topicType, this, new XXTT_ApiListenerImp<ArrayList<ReportBean>>() {
            @Override
            public void onSuccess(ArrayList<ReportBean> data, String info) {
                if(data!=null){
                    ReportActivity.this.data=data;
                    lv_report.setAdapter(new ReportListAdapter(ReportActivity.this,data));
                }
            }
        });
    }

    @Override
    protected void onClickRightLayout() {

    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btn_commit){
            commit();
        }
    }

    private void commit() {
        StringBuffer sb=new StringBuffer();
        // the list may not have loaded yet
        if(data!=null){
            // Joins the selected ids with a trailing comma, e.g. "3,7,".
            for(ReportBean bean:data){
                if(bean.isSelect()){
                    sb.append(bean.getId());
                    sb.append(",");
                }
            }
        }
        String reportIds=sb.toString();
        // Empty means nothing was selected or the list never loaded.
        if(TextUtils.isEmpty(reportIds)){
            ToastUtils.showToast(this,"请选择举报原因");
            return;
        }
        // Drops the trailing comma, so "3,7," becomes "3,7". The string is non-empty here, so the
        // index is valid.
        sb.deleteCharAt(sb.length()-1);
        reportIds=sb.toString();
        new XXTT_NEWAPi().commonReport(topicId, topicType, reportIds, this, new XXTT_ApiListenerImp<Object>() {
            @Override
            public void onSuccess(Object o, String info) {
                CustomeToast.showIMAGEToast(ReportActivity.this,"举报成功");
                // Result 200 marks a successful report. 201 marks an error or failure, and the
                // screen then stays open for another try.
                ReportActivity.this.setResult(ConstantKey.RESULTCODE.RESULTCODE_REPORT_OK);
                finish();
            }

            @Override
            public void onError(int code, String info) {
                ReportActivity.this.setResult(ConstantKey.RESULTCODE.RESULTCODE_REPORT_FAIL);
                ToastUtils.showToast( info);
            }

            @Override
            public void onFailed(int result, String info) {
                ReportActivity.this.setResult(ConstantKey.RESULTCODE.RESULTCODE_REPORT_FAIL);
                ToastUtils.showToast(info);
            }
        });
    }
}
