package unnamed;

/**
 * A tool page of the editor closes: onFragmentStart when it is left without applying (back),
 * onFragmentEnd when its changes are applied (done). The tag names the tool.
 */
public interface EditPageCallback {
    void onFragmentStart(String tag);

    void onFragmentEnd(String tag);
}
