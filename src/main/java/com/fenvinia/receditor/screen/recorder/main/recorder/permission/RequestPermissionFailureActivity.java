package com.fenvinia.receditor.screen.recorder.main.recorder.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.utils.AppUtils;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.base.activity.ActivityContext;

/**
 * Shown when no settings page for a permission could be opened: tells the user which permission
 * to grant by hand (type 2 = floating window) and opens the app's details page.
 */
public class RequestPermissionFailureActivity extends ActivityContext {
    public static final int TYPE_DRAW_OVERLAY = 2;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RequestPermissionFailureActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_request_permission_failure);
        int type = getIntent().getIntExtra("type", TYPE_DRAW_OVERLAY);
        TextView message = findViewById(R.id.durec_permission_failure_message);
        message.setText(type == TYPE_DRAW_OVERLAY ? R.string.durec_permission_failure_overlay : R.string.durec_permission_failure_other);
        findViewById(R.id.durec_permission_failure_settings).setOnClickListener(v -> {
            AppUtils.openAppDetailPage(this, getPackageName());
            finish();
        });
    }
}
