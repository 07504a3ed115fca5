/*
 * Shows a popup where the user can mark up to six reasons and then dismiss a list item; the popup
 * is placed next to an on-screen source area described by intent extras. onCreate inflates the
 * layout, initView wires the views and their click handling, and setPosition reads the extras,
 * measures the popup and puts it below or above the source with a matching arrow. Reason taps
 * update the shared selection array, the counter and the two titles. Tapping the bottom title
 * posts a ShieldItemEvent with the channel and position on the application bus and closes; tapping
 * the surrounding area just closes.
 */
package com.talrolor.xxtt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolor.model.ShieldItemEvent;
import com.talrolor.utils.DipToPx;
import com.talrolor.utils.MyLog;

public class ToutiaoShieldActivity  extends Activity implements View.OnClickListener {
    private static final String TAG = "ToutiaoShieldActivity";
    private LinearLayout shield_layout;
    private RelativeLayout parent_layout;
    private TextView reason1,reason2,reason3,reason4,reason5,reason6,titleTop,titleBottom;
    /**
     * Index i tracks the selection of reason i+1; reasonNum is kept equal to the number of true
     * entries.
     */
    private boolean[] isReasonSel=new boolean[6];
    /**
     * Position and channel stay -1 until setPosition reads them from the "p" and "c" extras.
     */
    private int currentPosition=-1,channelId=-1,reasonNum=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//要写在setContentView之前
        setContentView(R.layout.toutiao_activiy_shield);
        // initView must run first, because setPosition reads the shield_layout and parent_layout
        // fields it assigns.
        initView();
        setPosition();
    }

    private void initView() {
        shield_layout=(LinearLayout)findViewById(R.id.shield_layout);
        parent_layout=(RelativeLayout)findViewById(R.id.parent_layout);
        titleTop=(TextView)findViewById(R.id.title_top);
        titleBottom=(TextView)findViewById(R.id.title_bottom);
        reason1=(TextView)findViewById(R.id.reason1);
        reason2=(TextView)findViewById(R.id.reason2);
        reason3=(TextView)findViewById(R.id.reason3);
        reason4=(TextView)findViewById(R.id.reason4);
        reason5=(TextView)findViewById(R.id.reason5);
        reason6=(TextView)findViewById(R.id.reason6);
        reason1.setOnClickListener(this);
        reason2.setOnClickListener(this);
        reason3.setOnClickListener(this);
        reason4.setOnClickListener(this);
        reason5.setOnClickListener(this);
        reason6.setOnClickListener(this);
        titleBottom.setOnClickListener(this);
        parent_layout.setOnClickListener(this);
        // Giving the popup body its own listener makes it clickable, so taps inside it are
        // consumed there instead of reaching parent_layout and closing the screen; onClick has no
        // case for it.
        shield_layout.setOnClickListener(this);
        for (int i=0;i<6;i++)
        {
            isReasonSel[i]=false;
        }
    }

    private void setPosition() {
        // sourceY is treated as a screen coordinate: every placement below subtracts the status
        // bar height to convert it into this window's layout coordinates.
        int sourceX=getIntent().getIntExtra("x",0);
        int sourceY=getIntent().getIntExtra("y",0);
        int sourceH=getIntent().getIntExtra("h",0);
        currentPosition=getIntent().getIntExtra("p",-1);
        channelId=getIntent().getIntExtra("c",-1);
        // The layout has not been laid out yet in onCreate, so it is measured by hand to get the
        // height that the above-the-source placement needs.
        measureView(shield_layout);
        int height=shield_layout.getMeasuredHeight();
        int statusHeight=getStatusBarHeight();
        MyLog.i(TAG,"height:"+height);
        MyLog.i(TAG,"sourceY:"+sourceY);
        MyLog.i(TAG,"statusHeight"+statusHeight);
        WindowManager wm = (WindowManager) ToutiaoApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenH=display.getHeight();
        // A source in the upper half of the screen gets the popup below it, otherwise above it;
        // with screenH 1920, a sourceY of 600 is below 960 and takes this branch.
        if (sourceY< (screenH/2))
        {
            // Popup top = source bottom plus a 6dp gap; e.g. sourceY 600, status bar 75, sourceH
            // 100 and 6dp as 18px give 643.
            shield_layout.setY(sourceY-statusHeight+DipToPx.dip2px(6)+sourceH);
            ImageView imageView=new ImageView(this);
            imageView.setImageResource(R.drawable.ic_pop_up_arrow_on);
            RelativeLayout.LayoutParams pm=new RelativeLayout.LayoutParams(DipToPx.dip2px(13),DipToPx.dip2px(10));
            // The 13x10dp up-arrow starts at the source bottom, inside the 6dp gap, and its left
            // edge at sourceX minus 6dp centres it roughly on sourceX.
            pm.setMargins(sourceX-DipToPx.dip2px(6),sourceY-statusHeight+sourceH,0,0);
            parent_layout.addView(imageView,pm);
        }
        else
        {
            // The popup's bottom edge ends 6dp above the source top, which is why the measured
            // height is subtracted.
            shield_layout.setY(sourceY-statusHeight-height-DipToPx.dip2px(6));
            ImageView imageView=new ImageView(this);
            imageView.setImageResource(R.drawable.ic_pop_up_arrow_under);
            RelativeLayout.LayoutParams pm=new RelativeLayout.LayoutParams(DipToPx.dip2px(13),DipToPx.dip2px(10));
            // The down-arrow is drawn in the 10dp directly above the source top.
            pm.setMargins(sourceX-DipToPx.dip2px(6),sourceY-statusHeight-DipToPx.dip2px(10),0,0);
            parent_layout.addView(imageView,pm);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension; if the identifier is not found the result
     * stays 0 and no offset is applied.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The parameter shadows the field; 0 restores the default titles, any other count is shown in
     * blue through Html.fromHtml.
     */
    private void updateReasonNum(int reasonNum){
        if(reasonNum==0){
            titleBottom.setText("不感兴趣");
            titleTop.setText("可选择理由,精准屏蔽");
        }else{
            titleBottom.setText("精准屏蔽");
            String start="已选";
            String num="<font color='#4a90e2'>"+reasonNum+"</font>";
            String end="理由,精准屏蔽";
            titleTop.setText(Html.fromHtml(start+num+end));
        }
    }

    @Override
    public void onClick(View v) {
        // Each reason case toggles the same way: switch background and text colour, flip its flag,
        // adjust reasonNum by one and refresh the titles, which keeps the counter in step with the
        // array.
        switch (v.getId())
        {
            case R.id.parent_layout:
                finish();
                break;
            case R.id.reason1:
                if (!isReasonSel[0])
                {
                    reason1.setBackgroundResource(R.drawable.shield_sel);
                    reason1.setTextColor(getResources().getColor(R.color.tab_text_sel_c));
                    isReasonSel[0]=true;
                    reasonNum++;
                    updateReasonNum(reasonNum);
                }
                else
                {
                    reason1.setBackgroundResource(R.drawable.shield_n);
                    reason1.setTextColor(getResources().getColor(R.color.shield_color));
                    isReasonSel[0]=false;
                    reasonNum--;
                    updateReasonNum(reasonNum);
                }
                break;
            case R.id.reason2:
                if (!isReasonSel[1])
                {
                    reason2.setBackgroundResource(R.drawable.shield_sel);
                    reason2.setTextColor(getResources().getColor(R.color.tab_text_sel_c));
                    isReasonSel[1]=true;
                    reasonNum++;
                    updateReasonNum(reasonNum);
                }
                else
                {
                    reason2.setBackgroundResource(R.drawable.shield_n);
                    reason2.setTextColor(getResources().getColor(R.color.shield_color));
                    isReasonSel[1]=false;
                    reasonNum--;
                    updateReasonNum(reasonNum);
                }
                break;
            case R.id.reason3:
                if (!isReasonSel[2])
                {
                    reason3.setBackgroundResource(R.drawable.shield_sel);
                    reason3.setTextColor(getResources().getColor(R.color.tab_text_sel_c));
                    isReasonSel[2]=true;
                    reasonNum++;
                    updateReasonNum(reasonNum);
                }
                else
                {
                    reason3.setBackgroundResource(R.drawable.shield_n);
                    reason3.setTextColor(getResources().getColor(R.color.shield_color));
                    isReasonSel[2]=false;
                    reasonNum--;
                    updateReasonNum(reasonNum);
                }
                break;
            case R.id.reason4:
                if (!isReasonSel[3])
                {
                    reason4.setBackgroundResource(R.drawable.shield_sel);
                    reason4.setTextColor(getResources().getColor(R.color.tab_text_sel_c));
                    isReasonSel[3]=true;
                    reasonNum++;
                    updateReasonNum(reasonNum);
                }
                else
                {
                    reason4.setBackgroundResource(R.drawable.shield_n);
                    reason4.setTextColor(getResources().getColor(R.color.shield_color));
                    isReasonSel[3]=false;
                    reasonNum--;
                    updateReasonNum(reasonNum);
                }
                break;
            case R.id.reason5:
                if (!isReasonSel[4])
                {
                    reason5.setBackgroundResource(R.drawable.shield_sel);
                    reason5.setTextColor(getResources().getColor(R.color.tab_text_sel_c));
                    isReasonSel[4]=true;
                    reasonNum++;
                    updateReasonNum(reasonNum);
                }
                else
                {
                    reason5.setBackgroundResource(R.drawable.shield_n);
                    reason5.setTextColor(getResources().getColor(R.color.shield_color));
                    isReasonSel[4]=false;
                    reasonNum--;
                    updateReasonNum(reasonNum);
                }
                break;
            case R.id.reason6:
                if (!isReasonSel[5])
                {
                    reason6.setBackgroundResource(R.drawable.shield_sel);
                    reason6.setTextColor(getResources().getColor(R.color.tab_text_sel_c));
                    isReasonSel[5]=true;
                    reasonNum++;
                    updateReasonNum(reasonNum);
                }
                else
                {
                    reason6.setBackgroundResource(R.drawable.shield_n);
                    reason6.setTextColor(getResources().getColor(R.color.shield_color));
                    isReasonSel[5]=false;
                    reasonNum--;
                    updateReasonNum(reasonNum);
                }
                break;
            case R.id.title_bottom:
                // The event carries only the channel and position, so a subscriber can find the
                // item to remove; the selected reasons are not put into it.
                ShieldItemEvent shieldItemEvent=new ShieldItemEvent();
                shieldItemEvent.setChannelId(channelId);
                shieldItemEvent.setCurrentPosition(currentPosition);
                //发送屏蔽当前item的消息
                ToutiaoApplication.bus.post(shieldItemEvent);
                finish();
                break;
        }
    }

    /**
     * 对View进行预测量
     *
     * @param child
     */
    private void measureView(View child) {
        // Without layout params the view is measured as match-parent width and wrap-content
        // height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so a fixed width stays exact and match or
        // wrap widths become unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive fixed height is enforced exactly; match and wrap heights are measured
        // unconstrained so the content decides the height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
}
