package com.talrolor.xxtt;

/**
 * 用户协议 / 产品说明页：与 ToutiaoWebview 相同（extras "title" 与 "url"）。
 */
public class ToutiaoAgreementANDBriefActivity extends ToutiaoWebview {
}
