package unnamed;

/**
 * A segmented recording in RecordDatabase: its first and last segment names and the number of
 * segments saved.
 */
public class HistoryEntry {

    final String first;
    final String last;
    final int savedSize;

    public HistoryEntry(String first, String last, int savedSize) {
        this.first = first;
        this.last = last;
        this.savedSize = savedSize;
    }
}
