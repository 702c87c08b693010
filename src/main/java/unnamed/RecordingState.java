package unnamed;

/**
 * Recorder state posted on EventBus and held by MyApplication.
 */
public class RecordingState {

    private final boolean recording;
    private final boolean paused;

    public RecordingState(boolean recording, boolean paused) {
        this.recording = recording;
        this.paused = paused;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPaused() {
        return paused;
    }
}
