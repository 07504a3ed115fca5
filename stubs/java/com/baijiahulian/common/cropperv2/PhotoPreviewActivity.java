// Stand-in for the private Baijiahulian image picker (cropperv2): preview of picked photos, built in code. A ViewPager shows
// the photos of the "photo_list" extra from "photo_list_initial_index"; a check box (all checked at first) keeps or drops
// the shown photo. On finish the kept photos go to the ImageCropProxy callback, if one was set before the launch.
package com.baijiahulian.common.cropperv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.cropperv2.model.PhotoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoPreviewActivity extends Activity implements ViewPager.OnPageChangeListener,
        CompoundButton.OnCheckedChangeListener {
    public static final String EXTRA_PHOTO_LIST = "photo_list";
    public static final String EXTRA_INITIAL_INDEX = "photo_list_initial_index";

    private BJCommonImageCropHelper.OnHandlerResultCallback callback;
    private List<PhotoInfo> photos;
    private boolean[] kept;
    private int current;
    private TextView title;
    private CheckBox checkBox;

    public static void launch(Context context, List<PhotoInfo> photoList, int initialIndex) {
        if (photoList == null || photoList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra(EXTRA_PHOTO_LIST, new ArrayList<PhotoInfo>(photoList));
        intent.putExtra(EXTRA_INITIAL_INDEX, initialIndex);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = ImageCropProxy.takeCallback();
        photos = (List<PhotoInfo>) getIntent().getSerializableExtra(EXTRA_PHOTO_LIST);
        if (photos == null) {
            photos = new ArrayList<PhotoInfo>();
        }
        kept = new boolean[photos.size()];
        Arrays.fill(kept, true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView[] bar = PhotoPickerActivity.titleBar(this, root, "返回");
        title = bar[1];
        View.OnClickListener finisher = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        bar[0].setOnClickListener(finisher);
        bar[2].setOnClickListener(finisher);

        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoPreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageBitmap(decode(photos.get(position).getPhotoPath(),
                        getResources().getDisplayMetrics().widthPixels));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        checkBox = new CheckBox(this);
        checkBox.setText("选择");
        root.addView(checkBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        current = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INITIAL_INDEX, 0), photos.size() - 1));
        pager.setCurrentItem(current, false);
        pager.addOnPageChangeListener(this);
        onPageSelected(current);
    }

    /** Decodes a photo file scaled down to about maxSide pixels; null when it cannot be read. */
    static android.graphics.Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        if (position < kept.length) {
            // set the box without reporting it: only the user's taps are changes
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(kept[position]);
            checkBox.setOnCheckedChangeListener(this);
        }
        updateTitle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (current < kept.length) {
            kept[current] = isChecked;
        }
        updateTitle();
    }

    private void updateTitle() {
        title.setText((photos.isEmpty() ? 0 : current + 1) + "/" + photos.size() + "  已选" + keptPhotos().size() + "张");
    }

    private List<PhotoInfo> keptPhotos() {
        List<PhotoInfo> list = new ArrayList<PhotoInfo>();
        for (int i = 0; i < kept.length; i++) {
            if (kept[i]) {
                list.add(photos.get(i));
            }
        }
        return list;
    }

    @Override
    public void finish() {
        BJCommonImageCropHelper.OnHandlerResultCallback c = callback;
        callback = null;
        if (c != null) {
            c.onHandlerSuccess(keptPhotos());
        }
        super.finish();
    }
}
