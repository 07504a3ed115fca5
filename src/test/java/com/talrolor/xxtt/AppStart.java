package com.talrolor.xxtt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolor.utils.AppCacheHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start in its host (Robolectric) against the stand-in server, doing the host's
 * part and no more: launch the launcher activity as the system would, let its threads and main
 * looper run, follow each activity it starts, print each screen with its visible texts, and save
 * the last screen as target/start-screen.png. Not a test (surefire skips the name); run it with
 * the README's start command. -Dstart.returning=true starts as a returning user ("isFirst" cached).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.returning")) { // what the first run's login and subject choice left
            AppCacheHolder cache = AppCacheHolder.getAppCacheHolder(RuntimeEnvironment.getApplication());
            cache.saveKeyValue("isFirst", "0");
            cache.saveKeyValue("currentChannelId", "1");
            cache.saveKeyValue("currentChannelName", "高考");
            ((ToutiaoApplication) RuntimeEnvironment.getApplication()).restoreSession(); // as the app's start reads it
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ToutiaoSplashActivity.class);
        Activity screen = start(ToutiaoSplashActivity.class, launch);
        while (true) {
            idle(3000);
            print(screen);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = start(type, next);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap png = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(png));
        File out = new File("target/start-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("last screen saved: " + out.getAbsolutePath());
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        List<String> shown = new ArrayList<>();
        onScreen(screen.getWindow().getDecorView(), shown);
        System.out.println("   " + String.join(" | ", shown));
    }

    /** The texts of the views that show on the screen (visible and not scrolled or paged away). */
    private static void onScreen(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) onScreen(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
