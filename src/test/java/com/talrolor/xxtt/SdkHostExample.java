/*
 * Acts as a minimal host of the SDK: it supplies the host callbacks, logs in, and opens two SDK
 * screens. Each jump leaves an intent on the host activity; show() starts that intent's activity,
 * waits, and prints the screen's texts. login must finish before the jumps, so run waits for its
 * callback.
 */
package com.talrolor.xxtt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talrolor.api.XXTT_ApiListenerImp;
import com.talrolor.model.reuslt.data.LoginDataModel;
import com.talrolor.utils.ShareUtile;
import com.talrolor.xxtt.sdkclass.XXTTInitManageClass;
import com.talrolor.xxtt.sdkclass.XXTTNeedI;
import com.talrolor.xxtt.sdkclass.XXTTProvideMethod;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A host app's part of the SDK, and no more: it implements XXTTNeedI, initialises the SDK, logs its
 * user in, opens the SDK's main screen and then an article, printing each screen's visible texts.
 * Not a test (surefire skips the name); run it with
 * mvn -B test -Dtest=SdkHostExample
 */
public class SdkHostExample extends AppTestBase implements XXTTNeedI {

    @Override
    public void socialShare(ShareUtile.ShareType code, ShareUtile.ShareInfoBean bean, ShareResult shareResult) {
        // The share is only printed and reported as successful at once, so the SDK's share flow
        // completes without a real platform.
        System.out.println("host shares (" + code.getDescrition() + "): " + bean);
        shareResult.shareResult(true);
    }

    @Override
    public String getDeviceId() {
        // A fixed id handed to the SDK as the device id.
        return "host-device-0001";
    }

    @Override
    public void jumperLoginActivity(Activity activity) {
        System.out.println("host opens its login screen");
    }

    @Override
    public void jumperLoginPrompt(Activity activity) {
        System.out.println("host asks its user to log in");
    }

    @Test
    public void run() {
        Activity hostScreen = Robolectric.buildActivity(Activity.class).setup().get();
        XXTTInitManageClass.init(this);

        // A one-slot array lets the callback store its result from inside the anonymous class.
        final LoginDataModel[] login = new LoginDataModel[1];
        XXTTProvideMethod.login(hostScreen, "gsx-10001", new XXTT_ApiListenerImp<LoginDataModel>() {
            @Override
            public void onSuccess(LoginDataModel data, String info) {
                login[0] = data;
            }
        });
        // Login answers asynchronously, so the callback's result is polled before the user name is
        // read.
        waitFor("login", () -> login[0] != null);
        System.out.println("logged in: " + login[0].getUser().getName());

        XXTTProvideMethod.jumperMainActivity(hostScreen);
        show(hostScreen);
        XXTTProvideMethod.jumperArticleDetail(hostScreen, 1001, 1, XXTTProvideMethod.ArticleTypeEnum.article);
        show(hostScreen);
    }

    /**
     * Takes the intent the host activity started most recently, starts that class with it, idles
     * 3000 ms for its loads, and prints its class name and visible texts; reading the intent
     * consumes it, so each call handles one jump.
     */
    private static void show(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity screen;
        try {
            screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            // The class name comes from the app's own intent, so a missing class is reported as an
            // unchecked failure.
            throw new IllegalStateException(e);
        }
        idle(3000);
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.println("   " + String.join(" | ", texts(screen.getWindow().getDecorView())));
    }
}
