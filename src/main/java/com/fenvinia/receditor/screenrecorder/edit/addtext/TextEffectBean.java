package com.fenvinia.receditor.screenrecorder.edit.addtext;

/**
 * One text span on the text timeline, in pixels of the bar: start and end out of totalLength,
 * with pixelPerMillis to turn them back into time.
 */
public class TextEffectBean {
    private int start;
    private int end;
    private final int totalLength;
    private final float pixelPerMillis;
    private final String text;

    public TextEffectBean(String text, int start, int end, int totalLength, float pixelPerMillis) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.totalLength = totalLength;
        this.pixelPerMillis = pixelPerMillis;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public float getPixelPerMillis() {
        return pixelPerMillis;
    }

    public String getText() {
        return text;
    }
}
