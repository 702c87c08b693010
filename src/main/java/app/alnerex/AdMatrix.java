/*
 * Keeps one shared AdMatrix holding the caller's options, built by the first initialize call and
 * handed out by getInstance. The constructor accepts only an Application context and, when
 * options.isInitCp is set, starts the CP channel by calling its static initSdk through reflection.
 */
package app.alnerex;

import android.app.Application;
import android.content.Context;

import app.alnerex.options.AdMatrixOptions;

import java.lang.reflect.Method;

import static app.alnerex.Constant.COM_ADMATRIX_CHANNEL_CP_CPCONFIGURATION;
import static app.alnerex.Constant.COM_ADMATRIX_CHANNEL_CP_IMAGELOADER;

public final class AdMatrix {
    private volatile static AdMatrix instance;

    private AdMatrixOptions options;

    public AdMatrix(Context context, AdMatrixOptions options) {
        if (!(context instanceof Application)) {
            throw new RuntimeException("AdMatrix context must be init in Application class");
        }

        this.options = options;
        if (options.isInitCp) {
            initCpSdk(context, options.imageLoader);
        }
    }

    public static AdMatrix getInstance() {
        return instance;
    }

    public static void initialize(Context context, AdMatrixOptions options) {
        // Only the first call builds the instance; later calls keep the first options and ignore
        // their arguments, and getInstance returns null until this has run.
        if (instance == null) {
            instance = new AdMatrix(context, options);
        }
    }

    public AdMatrixOptions getOptions() {
        return options;
    }

    private void initCpSdk(Context context, Object imageLoader) {
        try {
            Class<?> cpConfigurationClazz = context.getClassLoader().loadClass(COM_ADMATRIX_CHANNEL_CP_CPCONFIGURATION);
            Class<?> imageLoaderClazz = context.getClassLoader().loadClass(COM_ADMATRIX_CHANNEL_CP_IMAGELOADER);
            Method initSdk = cpConfigurationClazz.getDeclaredMethod("initSdk", new Class[]{imageLoaderClazz});
            // The null receiver means initSdk must be static; any failure here is printed and
            // logged, not rethrown, so the constructor still finishes.
            initSdk.invoke(null, imageLoader);
        } catch (Exception exception) {
            exception.printStackTrace();
            AdMatrixLogger.getInstance(context).log(exception);
        }
    }

}
