/*
 * Shows a caller-supplied list of pictures as swipeable, zoomable pages and lets the user save the
 * current one. startBrowser stores the source in a static field and launches the activity with the
 * start index and bar flag as Intent extras. onCreate reads the extras back, builds the pager over
 * BrowserAdapter, and calls showPage on each page change to refresh the counter and caption. Each
 * page is a PhotoDraweeView whose taps toggle the title and text bars. The keep button passes the
 * current page's URL to GetFileManager, and that manager's callback writes the JPEG.
 */
package com.milevio.my_image_browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milevio.my_image_browser.photodraweeview.GetFileManager;
import com.milevio.my_image_browser.photodraweeview.OnPhotoTapListener;
import com.milevio.my_image_browser.photodraweeview.OnViewTapListener;
import com.milevio.my_image_browser.photodraweeview.PhotoDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Full-screen pictures, one page each, zoomable: the "n/total" count, the picture's text, back,
 * and keeping the shown picture in the app's Pictures folder. A tap on a picture hides or shows
 * the bars. The flag of startBrowser shows the bottom comment bar.
 */
public class TtImageBrowserActivity extends Activity {
    /**
     * Extra keys written by startBrowser and read by onCreate; if only one side is renamed,
     * onCreate falls back to its defaults of index 0 and no comment bar.
     */
    private static final String EXTRA_START = "startIndex";
    private static final String EXTRA_BAR = "showCommentBar";

    /**
     * Pages are addressed by position, 0 to getCount()-1, and the adapter, counter and keep button
     * all read the source live. Nothing here tells the pager when the count changes.
     */
    public interface TtImageDataSource {
        int getCount();

        /**
         * A null or empty URL leaves that page without a picture in instantiateItem.
         */
        String getItemImageUrl(int position);

        /**
         * Null or empty text hides the caption view in showPage.
         */
        String getItemText(int position);
    }

    /** A data source cannot travel in an Intent: the browser takes the last one given. */
    private static TtImageDataSource dataSource;

    private ViewPager pager;
    private TextView numText, imgText;
    /**
     * toggleBars shows and hides these two together, deciding from titleBar's state alone.
     */
    private View titleBar, textLayout;

    /**
     * Opens at the first picture.
     */
    public static void startBrowser(Context context, TtImageDataSource source, boolean showCommentBar) {
        startBrowser(context, source, 0, showCommentBar);
    }

    /**
     * startIndex is not checked here; onCreate clamps it into the source's range.
     */
    public static void startBrowser(Context context, TtImageDataSource source, int startIndex, boolean showCommentBar) {
        dataSource = source;
        Intent intent = new Intent(context, TtImageBrowserActivity.class);
        intent.putExtra(EXTRA_START, startIndex);
        intent.putExtra(EXTRA_BAR, showCommentBar);
        // Starting an activity from a context that is not an Activity, such as an Application or
        // Service, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With nothing to show, the activity closes before inflating, so no view field is set and
        // no listener is installed.
        if (dataSource == null || dataSource.getCount() == 0) {
            finish();
            return;
        }
        setContentView(R.layout.tib_main);
        pager = (ViewPager) findViewById(R.id.pager);
        numText = (TextView) findViewById(R.id.mib_num);
        imgText = (TextView) findViewById(R.id.img_text);
        titleBar = findViewById(R.id.image_brower_titlebar);
        textLayout = findViewById(R.id.img_text_layout);
        // The comment bar stays hidden when the extra is absent, because the default is false.
        findViewById(R.id.ttib_comment_layout).setVisibility(
                getIntent().getBooleanExtra(EXTRA_BAR, false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.mib_keep_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whichever page is current at click time, not the page the browser opened
                // on.
                keep(dataSource.getItemImageUrl(pager.getCurrentItem()));
            }
        });
        pager.setAdapter(new BrowserAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Clamps the extra into 0..count-1: with 5 pictures, 7 becomes 4 and -2 becomes 0. The
        // count is at least 1 here because of the early return above.
        int start = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_START, 0), dataSource.getCount() - 1));
        pager.setCurrentItem(start, false);
        // ViewPager reports a selection only when the item differs from its current one, so a
        // start of 0 fires no onPageSelected. This call fills the counter and caption in every
        // case.
        showPage(start);
    }

    private void showPage(int position) {
        // The counter is one-based: position 0 of 5 shows "1/5".
        numText.setText((position + 1) + "/" + dataSource.getCount());
        String text = dataSource.getItemText(position);
        imgText.setText(text);
        imgText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void toggleBars() {
        // Both bars follow titleBar's state, so they flip together even if textLayout had been set
        // differently.
        int visibility = titleBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        titleBar.setVisibility(visibility);
        textLayout.setVisibility(visibility);
    }

    /** Fetches the picture through Fresco and writes it as a JPEG into the app's Pictures folder. */
    private void keep(String url) {
        GetFileManager.getInstance().getImage(url, this, new GetFileManager.GetImageListener() {
            @Override
            public void onSuccessed(String imageUrl, Bitmap bitmap) {
                // App-specific storage that needs no storage permission and is removed with the
                // app; it can return null when external storage is unavailable.
                File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // The millisecond timestamp keeps names apart between saves.
                File file = new File(dir, "xxtt_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // JPEG at quality 90 of 100; JPEG has no alpha channel, so any transparency is
                    // lost.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    Toast.makeText(TtImageBrowserActivity.this, "图片已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                } catch (IOException | RuntimeException e) {
                    onFailed(imageUrl);
                }
            }

            @Override
            public void onFailed(String imageUrl) {
                Toast.makeText(TtImageBrowserActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each position gets a freshly inflated page, removed when the pager drops it. The page's root
     * view is itself the key object, which is why isViewFromObject compares by identity.
     */
    private class BrowserAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return dataSource.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching and then added below, because a PagerAdapter must add its
            // page to the container itself.
            View item = getLayoutInflater().inflate(R.layout.tib_pager_item, container, false);
            PhotoDraweeView photo = (PhotoDraweeView) item.findViewById(R.id.photoDraweeView);
            String url = dataSource.getItemImageUrl(position);
            if (!TextUtils.isEmpty(url)) {
                photo.setPhotoUri(Uri.parse(url));
            }
            // Taps on the picture and taps beside it both toggle the bars, so any single tap on
            // the page does.
            photo.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    toggleBars();
                }
            });
            photo.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    toggleBars();
                }
            });
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
