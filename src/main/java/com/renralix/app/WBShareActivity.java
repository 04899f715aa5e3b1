/*
 * Adds nothing of its own; all Weibo share callback handling is inherited.
 */
package com.renralix.app;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
