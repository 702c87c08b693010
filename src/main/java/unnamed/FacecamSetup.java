package unnamed;

/**
 * Set-up of the face-cam camera before its view is created: the camera's log level (0 logs
 * everything), read by the camera view when it reports open, close and errors.
 */
public class FacecamSetup {

    public static volatile int logLevel = 3;

    public static void init(int level) {
        logLevel = level;
    }
}
