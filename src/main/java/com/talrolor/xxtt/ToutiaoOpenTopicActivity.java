/*
 * Builds and sends a post made of text and up to nine images. pics holds the picked photos, plus
 * one placeholder PhotoInfo with id 9999 at the end while fewer than nine are picked; tapping the
 * placeholder opens the picker. currentSize counts only real photos and is kept in step with pics
 * by the delete, pick and preview callbacks. Sending checks that there is content and a logged-in
 * user. It then uploads the images one at a time through UpLoadImg and finally posts text and
 * image URLs through SendFeed. The send button stays disabled while a send is in progress.
 */
package com.talrolor.xxtt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.apkfuns.logutils.LogUtils;
import com.baijiahulian.common.cropperv2.BJCommonImageCropHelper;
import com.baijiahulian.common.cropperv2.FunctionConfig;
import com.baijiahulian.common.cropperv2.ImageCropProxy;
import com.baijiahulian.common.cropperv2.PhotoPreviewActivity;
import com.baijiahulian.common.cropperv2.ThemeConfig;
import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.talrolor.api.ApiListener;
import com.talrolor.api.TouTiaoTopicApi;
import com.talrolor.model.UpLoadImgBean;
import com.talrolor.model.reuslt.ResultModel;
import com.talrolor.utils.CustomeToast;
import com.talrolor.utils.LoadingDialog;
import com.talrolor.utils.ThirdLoginPOP;
import com.talrolor.xxtt.adapter.GrideViewPicAdapter;
import com.talrolor.xxtt.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ToutiaoOpenTopicActivity extends BaseActivity {
    private EditText text;
    private GridView pictures;
    /**
     * The grid's data, shared with the adapter. Every change is followed by notifyDataSetChanged.
     */
    private List<PhotoInfo> pics = new ArrayList<PhotoInfo>();
    /**
     * URLs of images uploaded so far during the current send, in upload order.
     */
    private List<String> imgUrls = new ArrayList<String>();
    private GrideViewPicAdapter mAdapter;
    private static final int IMAGESIZE = 9;

    private LoadingDialog dialog;
    private int topicId;

    /**
     * Number of real photos in pics. It excludes the placeholder and ranges from 0 to IMAGESIZE.
     */
    private int currentSize = 0;

    private PhotoInfo photoInfo;


    /**
     * Copy of pics without the placeholder, taken when sending. UpLoadImg indexes into this list.
     */
    private ArrayList<PhotoInfo> list_photo = new ArrayList<PhotoInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.toutiao_open_topic_activity, true, true, true);
    }

    @Override
    protected void initView() {
        text = (EditText) this.findViewById(R.id.text);
        pictures = (GridView) this.findViewById(R.id.pic);
    }

    @Override
    protected void initialize() {
        setTitleText("发帖");
        setTitle2Text("发送");
        Bundle bundle = getIntent().getExtras();
        // Without extras, topicId keeps its default of 0, and that value is passed to
        // AddTopicFeed.
        if (bundle != null) topicId = bundle.getInt("topicId");
        photoInfo = new PhotoInfo();
        // 9999 marks this entry as the add-image cell. The click handler checks for it, and the
        // same object is removed or re-added by reference.
        photoInfo.setPhotoId(9999);
        pics.add(photoInfo);
        mAdapter = new GrideViewPicAdapter(this, pics, new GrideViewPicAdapter.DelImageListener() {
            @Override
            public void delImage(PhotoInfo info) {
                // Removing a photo drops the count by one. A count of 8 afterwards means the list
                // was full and had no placeholder, so the placeholder is put back at the end. For
                // example, with 9 photos, deleting one leaves 8 photos plus the placeholder.
                pics.remove(info);
                currentSize--;
                if (currentSize == 8) pics.add(photoInfo);
                mAdapter.notifyDataSetChanged();
            }
        });
        pictures.setAdapter(mAdapter);
    }

    @Override
    protected void initClickListener() {
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled when the trimmed text is non-empty or an image is picked (more
                // than the placeholder).
                if (text.getText().toString().trim().length() > 0 || pics.size() > 1) {
                    right_layout.setClickable(true);
                    title2.setSelected(true);
                } else {
                    right_layout.setClickable(false);
                    title2.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                PhotoInfo pInfo = (PhotoInfo) parent.getItemAtPosition(position);
                if (pInfo != null) {
                    // pickedPhotos holds the real photos only. Both branches below rebuild pics
                    // from it or from the picker's result.
                    final ArrayList<PhotoInfo> pickedPhotos = new ArrayList<PhotoInfo>();
                    pickedPhotos.addAll(pics);
                    pickedPhotos.remove(photoInfo);
                    ThemeConfig.Builder builder = new ThemeConfig.Builder();
                    builder.setTitlebarRightButtonText(R.string.complete);
                    builder.setMainElementsColor(0xff4a90e2);
                    ThemeConfig themeConfig = builder.build();
                    if (pInfo.getPhotoId() == 9999) {
                        // The picker may return at most the remaining room. For example, with 3
                        // photos already picked, it allows up to 9 - 3 = 6 more.
                        BJCommonImageCropHelper.openImageMulti(ToutiaoOpenTopicActivity.this, IMAGESIZE - currentSize, themeConfig, new BJCommonImageCropHelper.OnHandlerResultCallback() {
                            @Override
                            public void onHandlerSuccess(List<PhotoInfo> photoList) {
                                currentSize = currentSize + photoList.size();
                                pics.clear();
                                pics.addAll(pickedPhotos);
                                pics.addAll(photoList);

                                // This check runs before the placeholder is re-added, so it counts
                                // only real photos.
                                if (pics.size() > 0) {
                                    right_layout.setClickable(true);
                                    title2.setSelected(true);
                                } else {
                                    right_layout.setClickable(false);
                                    title2.setSelected(false);
                                }
                                // The placeholder comes back only while there is room. For
                                // example, 3 + 6 = 9 photos leaves no add cell.
                                if (currentSize < IMAGESIZE) pics.add(photoInfo);

                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onHandlerFailure(String errorMsg) {
                                Log.e("Error", errorMsg);
                            }
                        });
                    } else {
                        FunctionConfig config = new FunctionConfig(ToutiaoOpenTopicActivity.this, IMAGESIZE);
                        ImageCropProxy.setThemeConfig(themeConfig);
                        ImageCropProxy.setFunctionConfig(config);
                        ImageCropProxy.setCallback(new BJCommonImageCropHelper.OnHandlerResultCallback() {
                            @Override
                            public void onHandlerSuccess(List<PhotoInfo> photoList) {
                                // The preview returns the full resulting list, so pics and
                                // currentSize are replaced outright rather than added to.
                                currentSize = photoList.size();
                                pics.clear();
                                pics.addAll(photoList);
                                if (photoList.size() < IMAGESIZE) pics.add(photoInfo);
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onHandlerFailure(String errorMsg) {

                            }
                        });
                        // position indexes pickedPhotos, which lacks the placeholder. Because the
                        // placeholder is always last, the positions of real photos are the same in
                        // both lists.
                        PhotoPreviewActivity.launch(ToutiaoOpenTopicActivity.this, pickedPhotos, position);
                    }
                }
            }
        });
    }

    @Override
    protected void initHttpListener() {

    }

    @Override
    protected void onClickRightLayout() {
        // pics.size() < 2 means pics holds only the placeholder, so no photo is picked. A full
        // list of nine has no placeholder and passes this check.
        if (TextUtils.isEmpty(text.getText().toString().trim()) && pics.size() < 2) {
            CustomeToast.showToast(ToutiaoOpenTopicActivity.this, "分享点什么吧...");
            return;
        }
        dialog = new LoadingDialog.Builder(mContext)
                .setTitle("发送中...")
                .create();
        dialog.show();
        // Disabling send here blocks a second tap while the dialog is up. Each failure path below
        // turns it back on.
        right_layout.setClickable(false);
        title2.setSelected(false);
        if (ToutiaoApplication.user == null) {
            //弹出登录方式
            ThirdLoginPOP pop = new ThirdLoginPOP(text, ToutiaoOpenTopicActivity.this);
            pop.ShowAtlocation();
            // The user is not logged in, so the send is undone: the dialog closes and send is
            // enabled again, leaving the draft as it is.
            dialog.dismiss();
            right_layout.setClickable(true);
            title2.setSelected(true);
        } else {
            dialog.show();
            // Cleared so that URLs from an earlier, failed attempt are not sent again.
            imgUrls.clear();
            if (pics.size() > 1) {
                list_photo.clear();
                list_photo.addAll(pics);
                list_photo.remove(photoInfo);
                LogUtils.d(list_photo.size());
                // Starts the upload chain at the first photo. SendFeed is called only after the
                // last upload succeeds.
                UpLoadImg(0);

            } else
                //无图
                SendFeed(null);

        }
    }

    /**
     * Uploads images one at a time in list order. Each success appends root + url to imgUrls and
     * moves on to index i + 1, and the last success sends the post. Any failure stops the chain,
     * closes the dialog and lets send be tapped again.
     */
    private void UpLoadImg(final int i) {

        // The photo path is passed both as a string and as a File for the same photo.
        new TouTiaoTopicApi().UploadImg(list_photo.get(i).getPhotoPath(), new File(list_photo.get(i).getPhotoPath()), ToutiaoOpenTopicActivity.this, new ApiListener() {
            @Override
            public void onSuccess(Object object, String info) {
                ResultModel resultModel = (ResultModel) object;
                if (resultModel.getStatus().getCode() == 0) {
                    UpLoadImgBean bean = gson.fromJson(info, UpLoadImgBean.class);
                    imgUrls.add(bean.getImgs().getRoot() + bean.getImgs().getUrl());
                    // For example, with 3 photos the chain runs i = 0, then 1, then 2. At i = 2,
                    // which equals size - 1, the post is sent.
                    if (i < list_photo.size() - 1) UpLoadImg(i + 1);
                    else {
                        LogUtils.d(list_photo.size());
                        // Clearing list_photo leaves imgUrls intact. imgUrls is what is sent next.
                        list_photo.clear();
                        SendFeed(imgUrls);
                    }
                } else {
                    // A failure mid-chain keeps the URLs already uploaded in imgUrls, but the next
                    // send clears them before starting over.
                    dialog.dismiss();
                    right_layout.setClickable(true);
                    title2.setSelected(true);
                    CustomeToast.showToastNoRepeat(ToutiaoOpenTopicActivity.this, resultModel.getStatus().getMsg());
                }
            }

            @Override
            public void onFailed(int ecode, String emsg) {
                dialog.dismiss();
                right_layout.setClickable(true);
                title2.setSelected(true);
                CustomeToast.showToastNoRepeat(ToutiaoOpenTopicActivity.this, "无网络连接");
            }
        });


    }


    /**
     * A null imgUrls posts text only. On success the activity closes.
     */
    private void SendFeed(List<String> imgUrls) {
        TouTiaoTopicApi api = new TouTiaoTopicApi();
        // The text is trimmed here as well, so leading and trailing spaces are never posted.
        api.AddTopicFeed(topicId, text.getText().toString().trim(), imgUrls, ToutiaoOpenTopicActivity.this, new ApiListener() {
            @Override
            public void onSuccess(Object object, String info) {
                ResultModel resultModel = (ResultModel) object;
                if (resultModel.getStatus().getCode() == 0) {
                    dialog.dismiss();
                    CustomeToast.showIMAGEToast(ToutiaoOpenTopicActivity.this, "发送成功");
                    ToutiaoOpenTopicActivity.this.finish();

                } else {
                    dialog.dismiss();
                    right_layout.setClickable(true);
                    title2.setSelected(true);
                    CustomeToast.showToastNoRepeat(ToutiaoOpenTopicActivity.this, resultModel.getStatus().getMsg());
                }

            }

            @Override
            public void onFailed(int ecode, String emsg) {
                dialog.dismiss();
                right_layout.setClickable(true);
                title2.setSelected(true);
                CustomeToast.showToast(ToutiaoOpenTopicActivity.this, "无网络连接");
            }
        });
    }


}
