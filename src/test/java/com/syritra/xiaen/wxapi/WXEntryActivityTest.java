/*
 * Checks that the component WeChat targets resolves to WXEntryActivity and is exported, that the
 * installed package reports the BuildConfig version, and that the activity comes up under
 * Robolectric without finishing itself.
 */
package com.syritra.xiaen.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.syritra.xiaen.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void weChatsIntentStartsTheActivityInTheApp() throws Exception {
        Intent intent = new Intent().setComponent(
                new ComponentName("com.syritra.xiaen", "com.syritra.xiaen.wxapi.WXEntryActivity"));
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();

        ResolveInfo resolved = packageManager.resolveActivity(intent, 0);
        assertEquals(WXEntryActivity.class.getName(), resolved.activityInfo.name);
        // Only an exported activity can be started by an intent from another app such as WeChat.
        assertTrue(resolved.activityInfo.exported);
        PackageInfo app = packageManager.getPackageInfo(BuildConfig.APPLICATION_ID, 0);
        assertEquals(BuildConfig.VERSION_NAME, app.versionName);
        assertEquals(BuildConfig.VERSION_CODE, app.getLongVersionCode());
        // The controller is closed when the block ends.
        try (ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, intent)) {
            WXEntryActivity activity = controller.setup().get();
            assertEquals("com.syritra.xiaen", activity.getPackageName());
            // setup() runs the activity's creation and resume, after which it is expected to
            // remain open.
            assertFalse(activity.isFinishing());
        }
    }
}
