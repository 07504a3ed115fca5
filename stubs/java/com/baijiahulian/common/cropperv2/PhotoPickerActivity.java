// Stand-in for the private Baijiahulian image picker (cropperv2): the picker screen, built in code. It lists the image files
// of the device's Pictures folder and of the app's own Pictures folder (and their sub-folders), newest first; the user checks
// up to EXTRA_MAX_SIZE of them. OK gives them to the ImageCropProxy callback, cancel or back gives onHandlerFailure.
package com.baijiahulian.common.cropperv2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.common.cropperv2.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_MAX_SIZE = "max_size";

    private final List<File> files = new ArrayList<File>();
    private BJCommonImageCropHelper.OnHandlerResultCallback callback;
    private ListView listView;
    private TextView title;
    private int maxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = ImageCropProxy.takeCallback();
        maxSize = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SIZE, 1));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 1);
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES), 1);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView[] bar = titleBar(this, root, "取消");
        title = bar[1];
        bar[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });

        listView = new ListView(this);
        List<String> names = new ArrayList<String>();
        for (File f : files) {
            names.add(f.getName());
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxSize) {
                    if (maxSize == 1) {
                        listView.clearChoices();
                        listView.setItemChecked(position, true);
                    } else {
                        listView.setItemChecked(position, false);
                        Toast.makeText(PhotoPickerActivity.this, "最多选择" + maxSize + "张图片", Toast.LENGTH_SHORT).show();
                    }
                }
                updateTitle();
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setEmptyView(empty);
        setContentView(root);
        updateTitle();
    }

    /** A title bar with a left button, a title and the OK button of the theme; returns the three views. */
    static TextView[] titleBar(Activity activity, LinearLayout root, String leftText) {
        ThemeConfig theme = ImageCropProxy.getThemeConfig();
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(theme != null ? theme.getMainElementsColor() : 0xff4a90e2);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        TextView[] views = new TextView[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new TextView(activity);
            views[i].setTextColor(0xffffffff);
            views[i].setPadding(pad, pad, pad, pad);
            views[i].setGravity(Gravity.CENTER);
            bar.addView(views[i], new LinearLayout.LayoutParams(i == 1 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, i == 1 ? 1 : 0));
        }
        views[0].setText(leftText);
        if (theme != null && theme.getTitlebarRightButtonText() != 0) {
            views[2].setText(theme.getTitlebarRightButtonText());
        } else {
            views[2].setText("完成");
        }
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return views;
    }

    private void collect(File dir, int depth) {
        File[] list = dir != null ? dir.listFiles() : null;
        if (list == null) {
            return;
        }
        for (File f : list) {
            String name = f.getName().toLowerCase(Locale.US);
            if (f.isDirectory() && depth > 0) {
                collect(f, depth - 1);
            } else if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) && !files.contains(f)) {
                files.add(f);
            }
        }
    }

    private void updateTitle() {
        title.setText("选择图片 " + listView.getCheckedItemCount() + "/" + maxSize);
    }

    private void done() {
        List<PhotoInfo> picked = new ArrayList<PhotoInfo>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked.get(i)) {
                PhotoInfo info = new PhotoInfo();
                info.setPhotoId(i + 1);
                info.setPhotoPath(files.get(i).getAbsolutePath());
                picked.add(info);
            }
        }
        if (picked.isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        BJCommonImageCropHelper.OnHandlerResultCallback c = callback;
        callback = null;
        if (c != null) {
            c.onHandlerSuccess(picked);
        }
        finish();
    }

    @Override
    public void finish() {
        BJCommonImageCropHelper.OnHandlerResultCallback c = callback;
        callback = null;
        if (c != null) {
            c.onHandlerFailure("取消");
        }
        super.finish();
    }
}
