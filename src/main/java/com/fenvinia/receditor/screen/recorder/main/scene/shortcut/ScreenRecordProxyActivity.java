/*
 * Records a shortcut-open event through ReportHelper and finishes at once in onCreate, so it shows
 * no screen of its own.
 */
package com.fenvinia.receditor.screen.recorder.main.scene.shortcut;

import android.app.Activity;
import android.os.Bundle;

import com.fenvinia.receditor.screen.recorder.report.ReportHelper;

public class ScreenRecordProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportHelper.reportShortcutOpen();
        finish();
    }
}
