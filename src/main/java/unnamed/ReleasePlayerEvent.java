package unnamed;

/**
 * Posted on EventBus when the editor's player must let go of its media.
 */
public class ReleasePlayerEvent {
}
