/*
 * Shows the signed-in user's profile and lets the user link or unlink WeChat, QQ and Weibo, change
 * the avatar, edit the name and bind a phone number. initView binds the views, then initialize
 * reads cached link flags, draws them with setStatue and asks the server through getBindInfo,
 * whose reply overwrites the flags, the cache and the icons. onResume repeats getData and
 * getBindInfo. getData stores the fetched user in ToutiaoApplication.user, which the unlink,
 * phone-bind and name-edit paths read. An avatar change runs the picker, then uploadHead, then
 * editHead, then getData.
 */
package com.talrolor.xxtt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.apkfuns.logutils.LogUtils;
import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiahulian.common.cropperv2.ThemeConfig;
import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talrolor.api.ApiListener;
import com.talrolor.api.ClientHolder;
import com.talrolor.api.ThirdLoginAPI;
import com.talrolor.api.TouTiaoApi;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.UpLoadImgBean;
import com.talrolor.model.my.UserModel;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.model.reuslt.ResultUserDetailModel;
import com.talrolor.utils.AppCacheHolder;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.MyLog;
import com.talrolor.utils.StringUtils;
import com.talrolor.utils.WXLogin;
import com.talrolor.xxtt.base.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TtUserInfoActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.my_image)
    ImageView my_image;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.phone)
    TextView phone;
    //绑定第三方
    @Bind(R.id.bweixin)
    ImageView bweixin;
    @Bind(R.id.bqq)
    ImageView bqq;
    @Bind(R.id.bweibo)
    ImageView bweibo;
    @Bind(R.id.change_head)
    RelativeLayout change_head;
    @Bind(R.id.phone_bind)
    RelativeLayout phone_bind;

    /**
     * Not bound by annotation: initView looks it up and routes its clicks to onClick.
     */
    private RelativeLayout username_layout;
    /**
     * Link flags for the three platforms. They start from the cache in initialize and are replaced
     * by each getBindInfo reply; setStatue only reflects them.
     */
    private boolean isBWeixin;
    private boolean isBQq;
    private boolean isBWeibo;


    //    头像
    private String avatar;
    //    昵称
    private String nickName;
    private String accessToken;
    private String expires;
    private String openID;
    private SendAuth.Req req;
    private Context mContext;
    /**
     * Created in initialize, so the dialog helpers check it for null.
     */
    private ProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_activity_userinfo, true, false, false);
    }


    @Override
    protected void initView() {
        // Must come before the setOnClickListener on phone_bind below, which is null until binding
        // runs.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        ToutiaoApplication.bus.register(this);
        username_layout = (RelativeLayout) findViewById(R.id.username_layout);
        username_layout.setOnClickListener(this);
        phone_bind.setOnClickListener(this);
    }

    @Override
    protected void initialize() {
        // Set first because getData's callback, the dialog and setStatue all use mContext.
        mContext = this;
        // ShareSDK is initialised here, before changeBWb fetches a platform from it.
        ShareSDK.initSDK(this);
        getData();
        dialog = new ProgressDialog(mContext);
        //设置消息提示
        dialog.setMessage(mContext.getText(R.string.login_dialog));
        //不可以用“返回键”取消
        dialog.setCancelable(false);
        // App-wide WeChat API object that changeBWx sends its auth request through; it is rebuilt
        // each time this screen initialises.
        ToutiaoApplication.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        ToutiaoApplication.api.registerApp("YOUR_WX_APP_ID");
        // The cached flags let setStatue draw the icons before the reply to getBindInfo arrives.
        isBWeixin = AppCacheHolder.getAppCacheHolder(this).getValueBooleanForKey("WX_login");
        isBQq = AppCacheHolder.getAppCacheHolder(this).getValueBooleanForKey("QQ_login");
        isBWeibo = AppCacheHolder.getAppCacheHolder(this).getValueBooleanForKey("WeiBo_login");
        getBindInfo();

        setStatue();
        setTitleText("个人信息");
    }


    /**
     * Shows ic_on_p for each linked platform and ic_off_n otherwise. It reads only the three
     * flags, so callers set those first.
     */
    public void setStatue() {
        if (isBWeixin) {

            bweixin.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_on_p));
        } else {
            bweixin.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_off_n));
        }
        if (isBQq) {
            bqq.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_on_p));
        } else {
            bqq.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_off_n));
        }
        if (isBWeibo) {
            bweibo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_on_p));
        } else {
            bweibo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_off_n));
        }
    }

    @Override
    protected void initClickListener() {

    }

    @Override
    protected void initHttpListener() {
        // getBindInfo runs from initialize, initHttpListener and onResume; each reply overwrites
        // the flags, so the last reply to arrive decides what is shown.
        getBindInfo();
    }

    public void getData() {
        // On success the user becomes the app-wide user, userId is stored as text, and the record
        // is cached as JSON under "user" before the views are filled. A null data part leaves
        // everything unchanged, and onFailed does nothing.
        TouTiaoApi.getUserDetail(new ApiListener<ResultUserDetailModel>() {
            @Override
            public void onSuccess(ResultUserDetailModel resultUserDetailModel, String info) {
                UserModel user = resultUserDetailModel.getData();
                if (user != null) {
                    ToutiaoApplication.user = user;                                       //保存用户数据
                    ToutiaoApplication.userId = String.valueOf(user.getUserId());
                    AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("user", ClientHolder.gson.toJson(user, UserModel.class));
                    String img_url = user.getHeadUrl();
                    // The head URL is replaced after the cache write above, so the cached JSON
                    // keeps the blank value while ImageLoader gets the default image.
                    if (StringUtils.isBlank(img_url)) {
                        user.setHeadUrl("http://img.example/30566_9mi17ka9.jpeg");
                    } else {
                        String thumbUrl = img_url + "@80w_80h";
                    }
                    ImageLoader.getInstance().displayImage(user.getHeadUrl(), my_image);
                    username.setText(user.getName());
                    // Phone text is set only when a number exists; otherwise the TextView keeps
                    // what it showed before.
                    if (!StringUtils.isBlank(user.getPhoneNo())) {
                        phone.setText(user.getPhoneNo());
                    } else {
                        if (!StringUtils.isBlank(ToutiaoApplication.user.getPhoneNo())) {
                            phone.setText(ToutiaoApplication.user.getPhoneNo());

                        }
                    }
                }
            }

            @Override
            public void onFailed(int result, String info) {

            }
        });
    }

    public void getBindInfo() {

        ThirdLoginAPI apis = new ThirdLoginAPI();
        // The reply body info is itself parsed as JSON with boolean keys weixin, qq and weibo, and
        // only when the status code is 0.
        apis.BindInfo(this, new ApiListener() {
            @Override
            public void onSuccess(Object object, String info) {
                ResultModel resultModel = (ResultModel) object;
                if (resultModel.getStatus().getCode() == 0) {
                    try {
                        // A missing key throws JSONException and skips the rest. For example, a
                        // reply without qq still updates isBWeixin and
                        // ToutiaoApplication.isBIND_WX, but the icons and the cache stay as they
                        // were.
                        JSONObject jsonObject = new JSONObject(info);
                        isBWeixin = (boolean) jsonObject.get("weixin");
                        ToutiaoApplication.isBIND_WX=isBWeixin;
                        isBQq = (boolean) jsonObject.get("qq");
                        isBWeibo = (boolean) jsonObject.get("weibo");

                        setStatue();
                        // These keys must match the reads in initialize and the unbind writes in
                        // changeBWx and changeBQq.
                        AppCacheHolder.getAppCacheHolder(TtUserInfoActivity.this).saveKeyValue("WX_login",isBWeixin);
                        AppCacheHolder.getAppCacheHolder(TtUserInfoActivity.this).saveKeyValue("QQ_login",isBQq);
                        AppCacheHolder.getAppCacheHolder(TtUserInfoActivity.this).saveKeyValue("WeiBo_login",isBWeibo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LogUtils.json(info);

                } else {
                    LogUtils.d("获取信息失败");
                }
            }

            @Override
            public void onFailed(int result, String info) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, including the first one right after initialize, so
        // link or profile changes recorded on the server while another screen was open show on
        // return.
        getData();
        getBindInfo();
    }

    @Override
    protected void onClickRightLayout() {

    }

    /*
        绑定微信
     */
    @OnClick(R.id.bweixin)
    public void changeBWx() {
        String wx_code = AppCacheHolder.getAppCacheHolder(this).getValueForKey("WX_code");

        // Not bound: start WeChat auth. WX_purpose is set before sendReq.
        if (!isBWeixin) {
            CustomeToast.showToastNoRepeat(this, "正在登录中...");
            ToutiaoApplication.WX_purpose = 2;                           //请求微信登录
            req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            ToutiaoApplication.api.sendReq(req);
        } else {
            // Unlinking is refused when ToutiaoApplication.user, filled by getData, has no phone
            // number.
            if (StringUtils.isBlank(ToutiaoApplication.user.getPhoneNo())) {
                CustomeToast.showToastNoRepeat(this, "请先绑定手机再解绑微信");
                return;
            } else {
                ThirdLoginAPI apis = new ThirdLoginAPI();
                apis.WXUnBind(this, new ApiListener() {

                    @Override
                    public void onSuccess(Object object, String info) {
                        ResultModel resultModel = (ResultModel) object;
                        // Only a status code of 0 clears the cache key, the flag and the icon; any
                        // other reply leaves WeChat shown as linked.
                        if (resultModel.getStatus().getCode() == 0) {
                            LogUtils.d(resultModel.getStatus());
                            AppCacheHolder.getAppCacheHolder(mContext).saveKeyValue("WX_login",false);
                            isBWeixin = false;
                            setStatue();
                        }
                    }

                    @Override
                    public void onFailed(int result, String info) {

                    }
                });
            }

        }


    }

    /*
    微博绑定
     */
    @OnClick(R.id.bweibo)
    public void changeBWb() {

        // Not linked: ShareSDK is asked to authorise Weibo. The listener only logs the result, so
        // the flag changes only when getBindInfo next reports it.
        if (!isBWeibo) {
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.SSOSetting(false);
            weibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    LogUtils.d("weibos");
                    LogUtils.d(platform);
                    LogUtils.d(i);
                    LogUtils.d(hashMap);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            weibo.authorize();
        } else {
            // Linked: the stored Weibo account is removed when valid, and authorisation then
            // starts again. This listener also only logs.
            Platform sinaweibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
            if (sinaweibo.isValid()) {
                sinaweibo.removeAccount();
            }
            sinaweibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    LogUtils.d(hashMap);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });

            sinaweibo.authorize();

        }


    }

    /*
   QQ绑定
    */
    @OnClick(R.id.bqq)
    public void changeBQq() {

        // Not linked: the icon and isBQq switch to linked before QQLoginActivity returns.
        // onActivityResult adjusts only the icon, and the next getBindInfo reply sets the flag
        // from the server.
        if (!isBQq) {
            CustomeToast.showToastNoRepeat(this, "正在登录中...");
            bqq.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_on_p));
            Intent intent = new Intent(this, QQLoginActivity.class);
            // Request code 1 here is the one onActivityResult checks.
            intent.putExtra("isLoadUserInfo", false);
            startActivityForResult(intent,  1);
            isBQq = true;
        } else {
            if (StringUtils.isBlank(ToutiaoApplication.user.getPhoneNo())) {
                CustomeToast.showToastNoRepeat(this, "请先绑定手机再解绑QQ");
                return;
            } else {
                // The icon and the flag switch off before the request is sent. Only a reply with
                // code 0 clears QQ_login in the cache, so otherwise the cache still says linked
                // until getBindInfo resets the flag.
                bqq.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_off_n));
                isBQq = false;
                ThirdLoginAPI apis = new ThirdLoginAPI();
                apis.QQUnBind(this, new ApiListener() {

                    @Override
                    public void onSuccess(Object object, String info) {
                        ResultModel resultModel = (ResultModel) object;
                        if (resultModel.getStatus().getCode() == 0) {
                            LogUtils.d(resultModel);
                            AppCacheHolder.getAppCacheHolder(TtUserInfoActivity.this).saveKeyValue("QQ_login",false);
                        }
                    }

                    @Override
                    public void onFailed(int result, String info) {

                    }
                });
            }
        }

    }

    @OnClick(R.id.change_head)
    public void changeHead() {
        ThemeConfig.Builder builder = new ThemeConfig.Builder();
        builder.setTitlebarRightButtonText(R.string.complete);
        // Main-element colour for the picker, in ARGB form.
        builder.setMainElementsColor(0XFF4A90E2);
        ThemeConfig themeConfig = builder.build();
        BJCommonImageCropHelper.openImageSingleAblum(mContext, BJCommonImageCropHelper.PhotoCropType.None, themeConfig, new BJCommonImageCropHelper.OnHandlerResultCallback() {
            @Override
            public void onHandlerSuccess(List<PhotoInfo> resultList) {

                // Each returned photo is uploaded on its own, and each successful upload then
                // calls editHead.
                for (int i = 0; i < resultList.size(); i++) {
                    MyLog.i("PhotoInfo", resultList.get(i).getPhotoPath());
                    uploadHead(resultList.get(i).getPhotoPath());
                }
            }

            @Override
            public void onHandlerFailure(String errorMsg) {
                Log.e("Error", errorMsg);
            }
        });
    }

    private void uploadHead(final String path) {
        TouTiaoTopicApi apis = new TouTiaoTopicApi();
        // The path is passed both as text and as a File for the upload.
        apis.UploadImg(path, new File(path), mContext, new ApiListener() {
            @Override
            public void onSuccess(Object object, String info) {
                ResultModel resultModel = (ResultModel) object;
                if (resultModel.getStatus().getCode() == 0) {
                    // The full URL is root followed directly by url with nothing added between
                    // them, so root "r/" and url "a.jpg" give "r/a.jpg".
                    UpLoadImgBean bean = gson.fromJson(info, UpLoadImgBean.class);
                    editHead(bean.getImgs().getRoot() + bean.getImgs().getUrl());
                }
            }

            @Override
            public void onFailed(int result, String info) {

            }
        });

    }

    private void editHead(final String url) {
        // Sets the user's headUrl field to the uploaded URL. On success getData reloads the user,
        // so my_image and the cached record pick up the new avatar; a failure is silent.
        TouTiaoApi.editUser("headUrl", url, new ApiListener() {
            @Override
            public void onSuccess(Object object, String info) {
                getData();
                CustomeToast.showIMAGEToastNoRepeat(TtUserInfoActivity.this, "修改头像成功");
            }

            @Override
            public void onFailed(int result, String info) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only username_layout and phone_bind reach here, because initView registers this listener
        // on just those two.
        switch (v.getId()) {
            case R.id.username_layout:
                Intent intent = new Intent(mContext,TtUserInfoEditActivity.class);
                intent.putExtra("key","name");
                // The edit screen gets key "name" and the current name from
                // ToutiaoApplication.user under "nick".
                intent.putExtra("nick",ToutiaoApplication.user.getName());
                mContext.startActivity(intent);
                break;
            case R.id.phone_bind:
                // Binding is offered only when the user has no phone number. The login screen is
                // reused, with a bind title and button text and protocl set to false.
                if (!StringUtils.isBlank(ToutiaoApplication.user.getPhoneNo())) {
                    CustomeToast.showToastNoRepeat(this, "手机号已绑定");
                } else {
                    Intent intent2 = new Intent(mContext,ToutiaoLoginActivity.class);
                    intent2.putExtra("title","绑定手机");
                    intent2.putExtra("button","绑定");
                    intent2.putExtra("protocl",false);
                    mContext.startActivity(intent2);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Case 1 falls through to default, which only breaks. Result codes other than OK or
        // CANCELED leave the icon set in changeBQq.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    bqq.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_on_p));
                }
                if (resultCode == RESULT_CANCELED) {
                    bqq.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_off_n));
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
        微信登录回调
     */

    public void wx_bind(Integer code) {
        // Only code 88 starts binding. The WeChat code is read from ToutiaoApplication.WX_code, so
        // it must be stored there before this call.
        if (code == 88) {
            String resultInfo = ToutiaoApplication.WX_code;
            WXLogin.WXBind(resultInfo,this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus registration made in initView, so events stop reaching this destroyed
        // activity.
        ToutiaoApplication.bus.unregister(this);
    }

    private void showLoginDialog() {
        // dialog exists only after initialize, so a call made before then does nothing.
        if (dialog != null) {
            dialog.show();
        }
    }

    private void dismissLoginDialog() {
        // Dismisses only a dialog that is showing, so extra calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
