/*
 * Drives the older channel-editor, all-channels, shield, study, picture and photo-preview screens,
 * plus a debug screen, under Robolectric. Each test starts a screen the way its caller does, taps
 * widgets, and asserts on adapters, finishing state or result intents. The tests use the inherited
 * helpers start, follow, idle, waitFor and texts. The two private helpers read channel names from
 * an adapter and tap a row by its adapter position. The shield test registers a bus subscriber and
 * unregisters it in a finally block, so the subscriber is never left on the shared bus for later
 * tests.
 */
package com.talrolor.xxtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.common.cropperv2.model.PhotoInfo;
import com.squareup.otto.Subscribe;
import com.talrolor.model.ChannelModel;
import com.talrolor.model.ShieldItemEvent;
import com.talrolor.utils.ActivityJumper;
import com.talrolor.xxtt.dynamicgrid.DynamicGridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The older version's screens and the two debug screens, each started as its caller starts it. */
public class OlderScreensTest extends AppTestBase {

    /**
     * Collects getChannelName of every adapter item in order. It assumes each item is a
     * ChannelModel; any other item type throws ClassCastException.
     */
    private static List<String> names(ListAdapter a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) out.add(((ChannelModel) a.getItem(i)).getChannelName());
        return out;
    }

    /**
     * getChildAt counts only the rows that are laid out, so the adapter position is shifted by
     * getFirstVisiblePosition. The row must already be laid out, which is why populateItems runs
     * before clicks on plain lists.
     */
    private static void click(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void channelEditorMovesChannelsAndOpensAllChannels() {
        // HomeFragment's "+" starts the editor with no extras
        ToutiaoSetChannelActivity editor = start(ToutiaoSetChannelActivity.class, null);
        DynamicGridView top = editor.findViewById(R.id.activity_lh_set_channel_grid_top);
        DynamicGridView bottom = editor.findViewById(R.id.activity_lh_set_channel_grid_bottom);
        assertEquals(10, top.getAdapter().getCount());
        assertEquals("更多频道", names(bottom.getAdapter()).get(12));

        click(bottom, 0); // 情感 moves up
        // 800 ms lets the move between grids finish before either adapter is read.
        idle(800);
        assertEquals("情感", names(top.getAdapter()).get(10));
        assertFalse(names(bottom.getAdapter()).contains("情感"));

        // After the move, "热点" must sit at size-2 of the bottom list, so "更多频道" always stays the
        // last entry.
        click(top, 1); // in edit mode a tap on 热点 moves it down, before "更多频道"
        idle(800);
        assertFalse(names(top.getAdapter()).contains("热点"));
        List<String> others = names(bottom.getAdapter());
        assertEquals("热点", others.get(others.size() - 2));
        assertEquals("更多频道", others.get(others.size() - 1));

        // Tapping the last bottom item, "更多频道", opens the all-channels screen, which follow picks
        // up.
        click(bottom, bottom.getAdapter().getCount() - 1);
        ToutiaoChannelManageActivity all = follow(editor, ToutiaoChannelManageActivity.class);
        ListView categories = all.findViewById(R.id.category_list);
        GridView grid = all.findViewById(R.id.channel_grid);
        // The category list fills only after the "channel/all" load, which gives seven categories.
        waitFor("channel/all", () -> categories.getAdapter().getCount() == 7);
        int exams = -1;
        for (int i = 0; i < 7; i++) {
            TextView name = categories.getAdapter().getView(i, null, categories).findViewById(R.id.category_name);
            if ("资格考...".equals(name.getText().toString())) exams = i;
        }
        assertTrue(exams >= 0);
        // populateItems lays out the category rows so that click can find a child view for the
        // chosen position.
        shadowOf(categories).populateItems();
        click(categories, exams);
        idle(100);
        // currentSelected is read as a static field of the screen class and must equal the tapped
        // category's position.
        assertEquals(exams, ToutiaoChannelManageActivity.currentSelected);
        List<String> shown = texts(grid);
        // The selected category must show exactly its two channels, no more.
        assertTrue(shown.toString(), shown.contains("公务员") && shown.contains("教师资格证") && shown.size() == 2);

        // Back on the editor finishes it.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void channelManagerSelectsTheCategoryOfTheGivenChannel() {
        Activity host = start(TestActivity.class, null);
        ActivityJumper.intoChannelManageActivity(host, 8); // 日语, of 小语种
        ToutiaoChannelManageActivity all = follow(host, ToutiaoChannelManageActivity.class);
        GridView grid = all.findViewById(R.id.channel_grid);
        waitFor("channel/all", () -> grid.getAdapter().getCount() > 0);
        idle(100);
        assertEquals("[日语]", texts(grid).toString());
    }

    public static class ShieldCatcher {
        ShieldItemEvent last;

        @Subscribe
        public void on(ShieldItemEvent e) {
            last = e;
        }
    }

    @Test
    public void shieldPopupCountsReasonsAndPostsTheRowToHide() {
        ShieldCatcher catcher = new ShieldCatcher();
        // Registering before the screen starts catches any event it posts. The finally block below
        // removes the subscriber even when an assertion fails.
        ToutiaoApplication.bus.register(catcher);
        try {
            // the extras HomeSearchView puts for a ShieldEvent of row 3 in channel 5
            Intent i = new Intent(RuntimeEnvironment.getApplication(), ToutiaoShieldActivity.class)
                    .putExtra("c", 5).putExtra("x", 200).putExtra("y", 300).putExtra("h", 40).putExtra("p", 3);
            ToutiaoShieldActivity shield = start(ToutiaoShieldActivity.class, i);
            TextView top = shield.findViewById(R.id.title_top);
            TextView confirm = shield.findViewById(R.id.title_bottom);
            assertEquals("不感兴趣", confirm.getText().toString());
            shield.findViewById(R.id.reason2).performClick();
            shield.findViewById(R.id.reason5).performClick();
            // With two reasons checked, the top title shows the count and the confirm label
            // changes. Tapping the same two again unchecks them and restores both texts.
            assertEquals("已选2理由,精准屏蔽", top.getText().toString());
            assertEquals("精准屏蔽", confirm.getText().toString());
            shield.findViewById(R.id.reason2).performClick();
            shield.findViewById(R.id.reason5).performClick();
            assertEquals("可选择理由,精准屏蔽", top.getText().toString());
            assertEquals("不感兴趣", confirm.getText().toString());

            // a tap outside the card closes without a post
            shield.findViewById(R.id.parent_layout).performClick();
            // A tap on the outer layout finishes the screen, and catcher.last is still null
            // because no event was posted.
            assertTrue(shield.isFinishing());
            assertNull(catcher.last);

            // This is a fresh instance, since the first one has finished. Its confirm tap posts an
            // event carrying the channel and position from the extras.
            shield = start(ToutiaoShieldActivity.class, i);
            shield.findViewById(R.id.title_bottom).performClick();
            assertTrue(shield.isFinishing());
            assertEquals(5, catcher.last.getChannelId());
            assertEquals(3, catcher.last.getCurrentPosition());
        } finally {
            ToutiaoApplication.bus.unregister(catcher);
        }
    }

    @Test
    public void studyNumbersOpenTheirDetail() {
        StudyNoActivity studyNo = start(StudyNoActivity.class, null);
        // 300 ms lets the cover background and the cover flow be set before they are checked.
        idle(300);
        ImageView coverBg = studyNo.findViewById(R.id.cover_bg);
        assertTrue(coverBg.getDrawable() instanceof BitmapDrawable);
        assertTrue(((ViewGroup) studyNo.findViewById(R.id.cover_flow)).getChildCount() > 0);
        ListView list = studyNo.findViewById(R.id.study_list);
        // The study list has nine rows. Row 2 opens a detail screen whose title, subtitle and
        // bitmap header are checked below.
        assertEquals(9, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        click(list, 2);
        StudyDetailedActivity detail = follow(studyNo, StudyDetailedActivity.class);
        assertEquals("科技解码", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("内含近期前沿技术知识", ((TextView) detail.findViewById(R.id.study_title2)).getText().toString());
        assertTrue(((ImageView) detail.findViewById(R.id.top_bg)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void otherOlderScreensOpen() {
        ToutiaoPicActivity pic = start(ToutiaoPicActivity.class, null);
        // The picture screen's pager holds seven pages.
        assertEquals(7, ((ViewPager) pic.findViewById(R.id.pager)).getAdapter().getCount());
        ToutiaoVideoTitleActivity video = start(ToutiaoVideoTitleActivity.class, null);
        assertNotNull(video.findViewById(R.id.v_listview));
        // These two screens only need to start without throwing.
        start(ToutiaoResetPswPhoneNoActivity.class, null);
        start(ToutiaoResetPswActivity.class, null);
    }

    @Test
    public void debugScreenShowsTheLoginPopup() {
        TestActivity test = start(TestActivity.class, null);
        // title and testBt1 are read as fields of TestActivity.
        assertEquals("测试调试界面", test.title.getText().toString());
        test.testBt1.performClick();
        // Tapping testBt1 shows a popup window and leaves the button selected.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(test.testBt1.isSelected());
    }

    @Test
    public void photoPreviewReturnsTheCheckedPhotos() {
        // Three photos with ids 1 to 3 and distinct paths.
        List<PhotoInfo> photos = new ArrayList<>();
        for (int n = 1; n <= 3; n++) {
            PhotoInfo p = new PhotoInfo();
            p.setPhotoId(n);
            p.setPhotoPath("/sdcard/p" + n + ".jpg");
            photos.add(p);
        }
        Activity host = start(TestActivity.class, null);
        com.talrolor.xxtt.Test.launch(host, photos, 1);
        com.talrolor.xxtt.Test preview = follow(host, com.talrolor.xxtt.Test.class);
        // This is the first CheckBox found depth-first in the preview window. Unchecking it must
        // leave photos 1 and 3 in the result.
        CheckBox box = findCheckBox(preview.getWindow().getDecorView());
        box.performClick(); // drop photo 2
        // The result code and intent are read only after finish. The checked photos come back
        // under the "Photos" extra.
        preview.finish();
        @SuppressWarnings("unchecked")
        List<PhotoInfo> kept = (List<PhotoInfo>) shadowOf(preview).getResultIntent().getSerializableExtra("Photos");
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(2, kept.size());
        assertEquals(1, kept.get(0).getPhotoId());
        assertEquals(3, kept.get(1).getPhotoId());
    }

    /**
     * Walks the view tree depth-first in child order and returns the first CheckBox, or null when
     * there is none.
     */
    private static CheckBox findCheckBox(View v) {
        if (v instanceof CheckBox) return (CheckBox) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox c = findCheckBox(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }
}
