/*
 * Wraps an AlertDialog that shows a message as a tappable card: a 16:9 thumbnail, either a banner
 * image or a default color, plus the title. A tap anywhere on the card records a click through the
 * message center's analytics when one is set, closes the dialog and opens the message's deep link.
 * The views are built once in the constructor, and show and dimiss act only when the dialog
 * exists.
 */
package valvinex.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Objects;

public class MessageVideoDialog {

    private AlertDialog alertDialog;

    /**
     * Package-private, so only this package can create it; requireNonNull throws if the dialog has
     * no window.
     */
    MessageVideoDialog(final Context context, Message message) {
        View view = inflateViews(context, message);
        alertDialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        // The transparent window background lets the layout's own shape show.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private View inflateViews(Context context, Message message) {
        View rootView = LayoutInflater.from(context).inflate(Util.getLayout(context, "msc_dialog_message_video"), null);
        TextView tvTitle = rootView.findViewById(Util.getViewId(context, "msc_video_title"));
        ImageView ivThumbnails = rootView.findViewById(Util.getViewId(context, "msc_video_thumbnails"));

        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            ivThumbnails.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16));
            ivThumbnails.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty banner gives a flat color; otherwise the image loader, if one is set,
        // fills the view.
        if (TextUtils.isEmpty(message.getBanner())) {
            ivThumbnails.setBackgroundColor(context.getColor(context.getResources().getIdentifier("msc_video_dialog_banner_default", "color", context.getPackageName())));
        } else {
            MessageImageLoader imageLoader = MessageCenter.get(context).getImageLoader();
            if (imageLoader != null)
                imageLoader.inflateIcon(ivThumbnails, message.getBanner());
        }

        tvTitle.setText(message.getTitle());
        // Read once here and captured by the click handler.
        String deepLink = message.getDeepLink();

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageAnalytics messageAnalytics = MessageCenter.get(context).getMessageAnalytics();
                if (messageAnalytics != null) {
                    messageAnalytics.trackVideoClick("MSC_VIDEO_CLICK");
                }
                // The dialog closes before the link opens.
                dimiss();
                Util.openUrl(context, deepLink);
            }
        });

        return rootView;
    }

    void show() {
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    void dimiss() {
        // The isShowing check makes extra calls do nothing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

}
