package app.alnerex.channel.cp;

import app.alvitia.AlviTia;
import app.alvitia.ImageLoader;

public class CpConfiguration {

    /**
     * Installs the loader on the shared AlviTia instance returned by get().
     */
    public static void initSdk(ImageLoader imageLoader) {
        AlviTia.get().setImageLoader(imageLoader);
    }

}
