package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RatingBar;

/**
 * The rate prompt (stars: five open the store page, fewer lead to the feedback form) and the
 * feedback form (sent by e-mail). What the user chose is kept for RateUtil.
 */
public class RateDialogHelper {

    public static void showRateDialog(final Activity activity, final DialogInterface.OnDismissListener onDismiss) {
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        RateUtil.mark(activity, null);
        new AlertDialog.Builder(activity)
                .setTitle("Rate " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setView(ratingBar)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (ratingBar.getRating() >= 5f) {
                        RateUtil.mark(activity, RateUtil.KEY_DONE);
                        Analytics.logEvent("Rate", "Store");
                        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                        ActivityLauncher.startSafely(activity, store);
                    } else if (ratingBar.getRating() > 0f) {
                        RateUtil.mark(activity, RateUtil.KEY_LOW);
                        Analytics.logEvent("Rate", "Low" + (int) ratingBar.getRating());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * @param source where the form was opened from, sent with the feedback
     */
    public static void showFeedbackDialog(final Activity activity, final int source, final DialogInterface.OnDismissListener onDismiss) {
        final EditText input = new EditText(activity);
        RateUtil.mark(activity, null);
        new AlertDialog.Builder(activity)
                .setTitle("Feedback")
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    RateUtil.mark(activity, RateUtil.KEY_DONE);
                    Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                    mail.putExtra(Intent.EXTRA_SUBJECT, "Feedback (" + activity.getPackageName() + ", " + source + ")");
                    mail.putExtra(Intent.EXTRA_TEXT, input.getText().toString());
                    ActivityLauncher.startSafely(activity, mail);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
