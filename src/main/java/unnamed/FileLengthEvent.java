package unnamed;

/** The length in milliseconds recorded so far, posted on EventBus while recording. */
public class FileLengthEvent {
    private final long length;

    public FileLengthEvent(long length) {
        this.length = length;
    }

    public long getLength() {
        return length;
    }
}
