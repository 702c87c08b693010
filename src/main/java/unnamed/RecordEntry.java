package unnamed;

/**
 * A recording row of RecordDatabase: name, time saved (milliseconds as text) and type (0 recorded,
 * 1 edited).
 */
public class RecordEntry {

    private final String name;
    private final String time;
    private final int type;

    public RecordEntry(String name, String time, int type) {
        this.name = name;
        this.time = time;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
