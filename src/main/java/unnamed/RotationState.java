package unnamed;

/**
 * Whether the video in the editor is shown turned by 90 or 270 degrees.
 */
public class RotationState {
    public static boolean landscape;
}
