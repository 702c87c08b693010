package unnamed;

/**
 * A screenshot row of RecordDatabase: key, time saved (milliseconds as text) and type (0 taken,
 * 1 edited). An empty key means no row.
 */
public class FileRecord {

    private final String key;
    private final String time;
    private final int type;

    public FileRecord(String key, String time, int type) {
        this.key = key;
        this.time = time;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
