package com.fenvinia.receditor.screenrecorder.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * Another app holds the microphone: record without sound (the audio check is skipped for this
 * start) or cancel.
 */
public class AudioOccupiedActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AudioOccupiedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.d2_audio_occupied)
                .setPositiveButton(R.string.d2_record_anyway, (d, w) -> {
                    MyApplication.getInstance().setAudioCheckSkipped(true);
                    StartRecordActivity.launch(this, 1);
                })
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(d -> finish())
                .show();
    }
}
