/*
 * Manual entry points run under Robolectric rather than checks. startYModule reads an options JSON
 * file, starts YModule, prints both callbacks and waits up to 120 s for callback2.
 * openWXEntryActivity resolves the component WeChat opens through the package manager, brings that
 * class up as an activity and prints what started and whether it is finishing.
 */
package com.syritra.xiaen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.fastjson.JSON;
import com.example.ycommediaproceing.ymodule.YModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The starts: each method plays one host's part (see the README). Surefire's default includes skip it. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /** The uni-app host: calls YModule.StartAsyncFunc with the options JSON file named by -Doptions. */
    @Test
    public void startYModule() throws Exception {
        // The path comes from the options system property; without -Doptions the property is null
        // and Path.of throws.
        String options = Files.readString(Path.of(System.getProperty("options")));
        CountDownLatch done = new CountDownLatch(1);
        new YModule().StartAsyncFunc(JSON.parseObject(options), data -> System.out.println("callback: " + data),
                data -> {
                    System.out.println("callback2: " + data);
                    done.countDown();
                });
        // Only the arrival of callback2 is checked, not the code it reports.
        assertTrue("callback2 within 120 s", done.await(120, TimeUnit.SECONDS));
    }

    /** WeChat: opens the app's callback activity by its component name. */
    @Test
    public void openWXEntryActivity() throws Exception {
        Intent intent = new Intent().setComponent(
                new ComponentName("com.syritra.xiaen", "com.syritra.xiaen.wxapi.WXEntryActivity"));
        // resolveActivity gives null when the manifest does not declare the component, and the
        // next line would then throw.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        System.out.println("resolved: " + resolved.activityInfo.getComponentName().flattenToShortString());
        Activity activity = Robolectric.buildActivity(
                Class.forName(resolved.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        System.out.println("started: " + activity.getComponentName().flattenToShortString() + " ("
                + activity.getClass().getName() + "), finishing: " + activity.isFinishing());
    }
}
