package unnamed;

/** The photo editor, as its crop and brush panels see it. */
public interface EditFragmentListener {
    void onFragmentBack();

    /** Cancel in the panel named (FragmentCropType or FragmentBrushType). */
    void onReset(String fragmentName);

    /** Done in the panel named. */
    void onDone(String fragmentName);
}
