package unnamed;

/**
 * EventBus event without data.
 */
public class HomeEvent {
}
