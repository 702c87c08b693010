package unnamed;

import android.widget.Toast;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * Short toasts on the application context.
 */
public class ToastHelper {

    public static void show(int resId) {
        show(MyApplication.getAppContext().getString(resId));
    }

    public static void show(CharSequence text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        show(resId);
    }
}
