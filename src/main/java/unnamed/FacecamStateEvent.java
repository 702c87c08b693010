package unnamed;

/** Posted on EventBus when the face-cam overlay opens or closes. */
public class FacecamStateEvent {
    private final boolean open;

    public FacecamStateEvent(boolean open) {
        this.open = open;
    }
}
