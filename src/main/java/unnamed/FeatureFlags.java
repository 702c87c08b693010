package unnamed;

/** Switches for variants of a screen, kept in ConfigStore; each is off unless set. */
public class FeatureFlags {

    public static boolean isEnabled(String name) {
        return ConfigStore.getBoolean(name, false);
    }
}
