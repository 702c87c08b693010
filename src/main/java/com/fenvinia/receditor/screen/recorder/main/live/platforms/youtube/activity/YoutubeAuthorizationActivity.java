package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Runs YouTube's authorization screen and broadcasts LIVE_AUTH with its result and the caller's
 * "from".
 */
public class YoutubeAuthorizationActivity extends Activity {
    private static final int REQUEST_AUTH = 1;

    public static void start(Context context, Intent authIntent, String from) {
        Intent intent = new Intent(context, YoutubeAuthorizationActivity.class);
        intent.putExtra("auth_intent", authIntent);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent authIntent = getIntent().getParcelableExtra("auth_intent");
        try {
            if (authIntent == null) {
                throw new ActivityNotFoundException();
            }
            startActivityForResult(authIntent, REQUEST_AUTH);
        } catch (ActivityNotFoundException e) {
            report(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_AUTH) {
            report(resultCode == RESULT_OK);
        }
    }

    private void report(boolean authorized) {
        Intent result = new Intent("LIVE_AUTH");
        result.putExtra("from", getIntent().getStringExtra("from"));
        result.putExtra("auth_result", authorized);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }
}
