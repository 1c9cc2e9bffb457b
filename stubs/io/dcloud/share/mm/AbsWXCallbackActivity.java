// Stand-in for DCloud's WeChat module base activity (the host's, which no registry serves):
// a plain Activity, so that WeChat's callback activity can be declared and started.
package io.dcloud.share.mm;

import android.app.Activity;

public class AbsWXCallbackActivity extends Activity {
}
