/*
 * Receives content shared into the app, makes sure storage permission is granted, takes a Uri from
 * the incoming intent, opens the subclass's target activity with a local file Uri and finishes.
 * Content that is not a local path is first copied into a cache file on a background thread, and
 * the open is then posted back to the main thread. Subclasses supply the target class and the
 * extension used for cached copies.
 */
package com.fenvinia.receditor.screenrecorder.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.widget.ActivityStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Analytics;
import unnamed.CacheFileUtils;
import unnamed.PermissionUtils;
import unnamed.UriPathResolver;

abstract public class ShareEntryActivity extends AppActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// extension is static and CopyUriThread reads it, so it must be set before any branch
		// below can start that thread.
		extension = extension();

		if (PermissionUtils.hasPermission(MyApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			handleIntent();
		} else if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("firstRequestP") || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionUtils.requestPermission(this, false, null, 2);
		} else {
			requestStoragePermission();
		}
	}

	protected void onResume() {
		super.onResume();

		// settingsReturned is set by the guide callback; on return the permission is checked once
		// more, and the screen closes if it is still missing.
		if (settingsReturned) {
			settingsReturned = false;

			if (PermissionUtils.hasPermission(MyApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				handleIntent();
			} else {
				finish();
			}
		}
	}

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (isFinishing()) {
            return;
        }

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("firstRequestP", 1).apply();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 2 && PermissionUtils.isGranted(grantResults)) {
            handleIntent();
        } else {
            finish();
        }
    }

	private boolean settingsReturned;

	private void handleIntent() {
		OpenTargetRunnable runnable = new OpenTargetRunnable(this);
		resolveAndOpen(this, getIntent(), runnable);
	}

	private void openTarget(final Uri uri) {
		if (uri != null) {
			// A target already in ActivityStack is removed first and restarted 500 ms later on
			// this thread's looper; the finish below runs at once in both cases, before that
			// delayed start.
			if (ActivityStack.getInstance().contains(targetActivity())) {
				ActivityStack.getInstance().remove(targetActivity());
				// start the target again after a short delay
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(ShareEntryActivity.this, targetActivity()).setData(uri));
					}
				}, 500);
			} else {
				startActivity(new Intent(this, targetActivity()).setData(uri));
			}
		}

		finish();
	}

	private void requestStoragePermission() {
		PermissionUtils.showPermissionGuide(this, view -> settingsReturned = true, false, 2, null);
	}

	/**
	 * Only ACTION_SEND (through EXTRA_STREAM), ACTION_VIEW and ACTION_EDIT (through the data Uri)
	 * yield a Uri; with a null intent, action or Uri the runnable runs at once with a null uri, so
	 * openTarget only finishes.
	 */
	private static void resolveAndOpen(Context context, Intent intent, OpenTargetRunnable runnable) {
		if (intent != null) {
			Uri uri = null;
			String action = intent.getAction();

			if (action != null) {
				if (Intent.ACTION_SEND.equals(action)) {
					Bundle extras = intent.getExtras();

					if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
						uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
					}
				} else if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_EDIT.equals(action)) {
					uri = intent.getData();
				}

				if (uri != null) {
					String path = UriPathResolver.resolvePath(context, uri);

					// A non-local path is copied on a background thread that later posts the
					// runnable; the return skips the direct run below.
					if (!CacheFileUtils.isLocalPath(path, false)) {
						CopyUriThread thread = new CopyUriThread(uri, runnable);
						thread.start();
						return;
					} else {
						runnable.uri = Uri.fromFile(new File(path));
					}
				}
			}
		}

		runnable.run();
	}

	/**
	 * Holds the activity weakly so a slow copy does not keep a closed activity alive, and does
	 * nothing once the activity is gone or finishing.
	 */
	private static class OpenTargetRunnable implements Runnable {

		private OpenTargetRunnable(ShareEntryActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		private final WeakReference<ShareEntryActivity> activityRef;
		private Uri uri = null;

		@Override
		public void run() {
			ShareEntryActivity activity = activityRef.get();

			if (activity != null && !activity.isFinishing()) {
				activity.openTarget(uri);
			}
		}

	}

	private static class CopyUriThread extends Thread {
		private final Uri uri;
		private final OpenTargetRunnable callback;
		private final AtomicBoolean cancelled = new AtomicBoolean();

		private CopyUriThread(Uri uri, OpenTargetRunnable callback) {
			this.uri = uri;
			this.callback = callback;
		}

		@Override
		public void run() {
			if (cancelled.get()) {
				return;
			}

			File dir = CacheFileUtils.getCacheDir(MyApplication.getAppContext());
			// The name is a hash of the Uri string plus the extension, so sharing the same Uri
			// again reuses the existing copy.
			File destFile = new File(dir, CacheFileUtils.hashName(uri.toString()) + extension);

			if (!destFile.exists()) {
				InputStream input = null;
				OutputStream output = null;

				try {
					input = MyApplication.getAppContext().getContentResolver().openInputStream(uri);

					if (input != null) {
						output = new FileOutputStream(destFile);
						byte[] buffer = new byte[4096];

						int len;

						while ((len = input.read(buffer)) != -1) {
							if (cancelled.get()) {
								return;
							}

							output.write(buffer, 0, len);
						}
					} else {
						// nothing could be opened, so no local copy is handed on
						destFile = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
					// The partial file is deleted so the exists check above never later treats it
					// as a complete copy.
					destFile.delete();
					destFile = null;
				} catch (Exception e) {
					Analytics.reportError(e);
					destFile.delete();
					destFile = null;
				} finally {
					CacheFileUtils.closeQuietly(input);
					CacheFileUtils.closeQuietly(output);
				}
			}

			// The callback goes to the main thread because openTarget starts activities; after a
			// failed copy its uri stays null, so the activity only finishes.
			if (!cancelled.get()) {
				if (destFile != null) {
					callback.uri = Uri.fromFile(destFile);
				}

				MyApplication.getInstance().runOnMainThread(callback);
			}
		}
	}

	private static String extension;

	abstract protected Class targetActivity();

	abstract protected String extension();
}
