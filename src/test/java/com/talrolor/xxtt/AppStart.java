package com.talrolor.xxtt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talrolor.utils.AppCacheHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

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
        if (Boolean.getBoolean("start.returning")) {
            AppCacheHolder.getAppCacheHolder(RuntimeEnvironment.getApplication()).saveKeyValue("isFirst", "0");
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
        System.out.println("   " + String.join(" | ", texts(screen.getWindow().getDecorView())));
    }
}
