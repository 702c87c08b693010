package valvinex.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Util {

    public static int getLayout(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String viewIdName) {
        return context.getResources().getIdentifier(viewIdName, "id", context.getPackageName());
    }

    /**
     * Opens the link in whichever app handles it; a link that nothing handles is ignored.
     */
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
