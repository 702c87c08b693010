/*
 * Screen with a record toggle and a pause toggle that drive ScreenRecorderService through start
 * intents. The toggles hold no local state of their own: on each resume StatusReceiver is
 * registered and the service is asked for its status, and the reply broadcast sets both toggles.
 * Switching record on first asks the system for screen-capture consent, and onActivityResult
 * forwards the granted result and data to the service with the start action. Registering in
 * onResume is paired with unregistering in onPause.
 */
package com.fenvinia.receditor.screenrecorder.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.services.ScreenRecorderService;

import java.lang.ref.WeakReference;

public class RecordActivity extends AppCompatActivity {
   private ToggleButton recordButton;
   private ToggleButton pauseButton;

   private StatusReceiver statusReceiver;

   /**
    * Both toggles start off, so pause stays disabled until a status reply reports a running
    * recording; the receiver is created once and reused across resume cycles.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_record);
      this.recordButton = (ToggleButton)this.findViewById(R.id.record_button);
      this.pauseButton = (ToggleButton)this.findViewById(R.id.pause_button);
      this.updateToggleStates(false, false);
      if(this.statusReceiver == null) {
         this.statusReceiver = new StatusReceiver(this);
      }

   }

   protected void onResume() {
      super.onResume();
      IntentFilter f = new IntentFilter();
      f.addAction("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS_RESULT");
      // Registering before the query ensures the service's reply broadcast has a listener when it
      // arrives.
      this.registerReceiver(this.statusReceiver, f);
      this.queryRecorderStatus();
   }

   protected void onPause() {
      this.unregisterReceiver(this.statusReceiver);
      super.onPause();
   }

   /**
    * Request code 1 matches the capture-consent request in checkedChangeListener; -1 is
    * Activity.RESULT_OK, and any other code means consent was refused, so nothing is sent to the
    * service.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(1 == requestCode) {
         if(resultCode != -1) {
            Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
            return;
         }

         this.startRecordingWithResult(resultCode, data);
      }

   }

   private void queryRecorderStatus() {
      Intent intent = new Intent(this, ScreenRecorderService.class);
      intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS");
      this.startService(intent);
   }

   /**
    * The result code goes in under its own extra, and all extras of the consent data are copied
    * into the same intent so the service receives the projection grant along with it.
    */
   private void startRecordingWithResult(int resultCode, Intent data) {
      Intent intent = new Intent(this, ScreenRecorderService.class);
      intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_START");
      intent.putExtra("com.serenegiant.service.ScreenRecorderService.EXTRA_RESULT_CODE", resultCode);
      intent.putExtras(data);
      this.startService(intent);
   }

   /**
    * Listeners are detached while the toggles are set, so these programmatic changes do not send
    * pause, resume, start or stop requests back to the service; finally reattaches them even if a
    * setter throws. Pause is enabled only while recording.
    */
   private void updateToggleStates(boolean recording, boolean paused) {
      this.recordButton.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
      this.pauseButton.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);

      try {
         this.recordButton.setChecked(recording);
         this.pauseButton.setEnabled(recording);
         this.pauseButton.setChecked(paused);
      } finally {
         this.recordButton.setOnCheckedChangeListener(this.checkedChangeListener);
         this.pauseButton.setOnCheckedChangeListener(this.checkedChangeListener);
      }

   }

   /**
    * Static with a weak reference, so the registered receiver does not keep a destroyed activity
    * alive; missing status extras are read as false, which resets both toggles.
    */
   private static final class StatusReceiver extends BroadcastReceiver {
      private final WeakReference<RecordActivity> activityRef;

      public StatusReceiver(RecordActivity parent) {
         this.activityRef = new WeakReference(parent);
      }

      public void onReceive(Context context, Intent intent) {
         if("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS_RESULT".equals(intent.getAction())) {
            boolean isRecording = intent.getBooleanExtra("com.serenegiant.service.ScreenRecorderService.EXTRA_QUERY_RESULT_RECORDING", false);
            boolean isPausing = intent.getBooleanExtra("com.serenegiant.service.ScreenRecorderService.EXTRA_QUERY_RESULT_PAUSING", false);
            RecordActivity parent = this.activityRef.get();
            if(parent != null) {
               parent.updateToggleStates(isRecording, isPausing);
            }
         }

      }
   }

   /**
    * Pause on sends ACTION_PAUSE and off sends ACTION_RESUME; record on opens the capture-consent
    * screen with request code 1, and record off sends ACTION_STOP.
    */
   private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonCompoundView, boolean enable) {
         Intent intent;
         switch(buttonCompoundView.getId()) {
            case R.id.pause_button:
               if(enable) {
                  intent = new Intent(RecordActivity.this, ScreenRecorderService.class);
                  intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_PAUSE");
                  RecordActivity.this.startService(intent);
               } else {
                  intent = new Intent(RecordActivity.this, ScreenRecorderService.class);
                  intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_RESUME");
                  RecordActivity.this.startService(intent);
               }
               break;
            case R.id.record_button:
               if(enable) {
                  MediaProjectionManager projectionManager = (MediaProjectionManager)RecordActivity.this.getSystemService("media_projection");
                  intent = projectionManager.createScreenCaptureIntent();
                  RecordActivity.this.startActivityForResult(intent, 1);
               } else {
                  intent = new Intent(RecordActivity.this, ScreenRecorderService.class);
                  intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_STOP");
                  RecordActivity.this.startService(intent);
               }
         }

      }
   };

}
