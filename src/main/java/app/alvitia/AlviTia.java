/*
 * Single shared holder for the ImageLoader: get() creates the instance lazily, and getImageLoader
 * returns a do-nothing loader until setImageLoader supplies one.
 */
package app.alvitia;

public class AlviTia {
    private ImageLoader imageLoader;

    private static volatile AlviTia instance;

    /**
     * Throws if an instance already exists, so a second construction outside get() fails.
     */
    private AlviTia() {
        if (instance != null) {
            throw new RuntimeException("Use get() method to get the single instance of AlviTia class.");
        }
    }

    public static AlviTia get() {
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // object, and the check inside the lock stops two threads both creating one.
        if (instance == null) {
            synchronized (AlviTia.class) {
                if (instance == null) {
                    instance = new AlviTia();
                }
            }
        }

        return instance;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // No-op loader until one is set
            imageLoader = (url, placeholderRes, ivIcon) -> {
            };
        }
        return imageLoader;
    }

    /**
     * Null is accepted; the next getImageLoader call then installs the no-op loader again.
     */
    public AlviTia setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }
}
