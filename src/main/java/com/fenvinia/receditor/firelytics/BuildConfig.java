package com.fenvinia.receditor.firelytics;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "";
    public static final int VERSION_CODE = 1;

    public static final String PRIMARY_VALUE;

    public static final String SECONDARY_VALUE;

    public static final String SUPPLEMENTARY_VALUE;

    static {
        // Decodes the encoded constants chunk by chunk; each following chunk length is stored before the chunk.
        String[] values = new String[3];
        String encoded = "";
        int encodedLength = encoded.length();
        int offset = -1;
        char chunkLength = '\u000e';
        int valueIndex = 0;
        // A blank pack yields no chunks: the values stay absent.
        while (encodedLength > 0) {
            int start = offset + 1;
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 12;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 64;
                        break;
                    case 4:
                        key = 30;
                        break;
                    case 5:
                        key = 24;
                        break;
                    default:
                        key = 28;
                        break;
                }
                chars[index] = (char) (key ^ chars[index]);
                index++;
            } while (index < chars.length);
            values[valueIndex++] = new String(chars).intern();
            offset = start + chunkLength;
            if (offset >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        PRIMARY_VALUE = values[2];
        SECONDARY_VALUE = values[0];
        SUPPLEMENTARY_VALUE = values[1];
    }

    public BuildConfig() {
    }
}
