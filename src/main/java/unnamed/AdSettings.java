package unnamed;

/**
 * Ad settings held by MyApplication (getAdConfig/setAdConfig).
 */
public class AdSettings {
}
