/*
 * Shows a swipeable ViewPager of pages supplied by ToutiaoPicPagerAdapter. The other base-class
 * hooks here do nothing.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.talrolor.xxtt.adapter.ToutiaoPicPagerAdapter;
import com.talrolor.xxtt.base.BaseActivity;

public class ToutiaoPicActivity extends BaseActivity {

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_pic);
    }

    @Override
    protected void initView() {


        mViewPager = (ViewPager) this.findViewById(R.id.pager);


    }

    @Override
    protected void initialize() {
        // The adapter gets only this activity, so its pages do not come from intent extras read
        // here.
        ToutiaoPicPagerAdapter pagerAdapter = new ToutiaoPicPagerAdapter(
                this);


        mViewPager.setAdapter(pagerAdapter);

    }

    @Override
    protected void initClickListener() {

    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {

    }
}
