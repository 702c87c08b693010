/*
 * Carries the settings of one text item (its string, colour, size, transform, shadow, stroke,
 * spacing and timestamps) so it can travel in an Android Parcel. writeToParcel and the private
 * Parcel constructor mirror each other: each field is written and read at the same position. The
 * package-private constructor leaves the field defaults in place for callers to fill in. Three
 * getters and getCenter expose parts of the state.
 */
package com.fenvinia.receditor.screenrecorder.edit.addtext.pg;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class TextItemParcelable implements Parcelable {


    /**
     * Starts from the field initialisers, such as full opacity for alpha and strokeAlpha, a scale
     * of 1 and a black shadow; every other field is zero, false or null until set.
     */
    TextItemParcelable() {
    }

    /**
     * Rebuilds items through the private Parcel constructor; newArray only allocates, leaving each
     * slot null.
     */
    public static final Creator<TextItemParcelable> CREATOR = new Creator<TextItemParcelable>() {
        @Override
        public TextItemParcelable createFromParcel(Parcel in) {
            return new TextItemParcelable(in);
        }

        @Override
        public TextItemParcelable[] newArray(int size) {
            return new TextItemParcelable[size];
        }
    };

    int index = 0;
    int layer;
    float[] points;
    float scaleX = 1.0f;
    float translateX = 0.0f;
    float translateY = 0.0f;
    float rotation;
    int textColor;
    String text;
    int gravity;
    int alpha = 255;
    int strokeAlpha = 255;
    float strokeWidth = 2.5f;
    float shadowRadius;
    float shadowDx;
    int shadowColor = Color.BLACK;
    int backgroundColor;
    boolean bold;
    int fontIndex;
    int textSize;
    int lineSpacing;
    float letterSpacing;
    float skewX;
    float skewY;
    int paddingX;
    int paddingY;
    boolean italic;
    float shadowDy;
    long createTime;
    long updateTime;


    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so swapping two reads of the same type would silently swap their values, and a type
     * mismatch would shift every later read. Booleans come back from a byte, where nonzero means
     * true.
     */
    private TextItemParcelable(Parcel in) {
        // A null array written by writeFloatArray comes back as null here.
        points = in.createFloatArray();
        index = in.readInt();
        layer = in.readInt();
        scaleX = in.readFloat();
        translateX = in.readFloat();
        translateY = in.readFloat();
        rotation = in.readFloat();
        textColor = in.readInt();
        gravity = in.readInt();
        alpha = in.readInt();
        strokeAlpha = in.readInt();
        strokeWidth = in.readFloat();
        shadowRadius = in.readFloat();
        shadowDx = in.readFloat();
        shadowColor = in.readInt();
        backgroundColor = in.readInt();
        bold = in.readByte() != 0;
        text = in.readString();
        fontIndex = in.readInt();
        textSize = in.readInt();
        lineSpacing = in.readInt();
        letterSpacing = in.readFloat();
        skewX = in.readFloat();
        skewY = in.readFloat();
        paddingX = in.readInt();
        paddingY = in.readInt();
        italic = in.readByte() != 0;
        shadowDy = in.readFloat();
        createTime = in.readLong();
        updateTime = in.readLong();
    }



    /**
     * Any field added to the class must be written here and read at the matching position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(points);
        dest.writeInt(index);
        dest.writeInt(layer);
        dest.writeFloat(scaleX);
        dest.writeFloat(translateX);
        dest.writeFloat(translateY);
        dest.writeFloat(rotation);
        dest.writeInt(textColor);
        dest.writeInt(gravity);
        dest.writeInt(alpha);
        dest.writeInt(strokeAlpha);
        dest.writeFloat(strokeWidth);
        dest.writeFloat(shadowRadius);
        dest.writeFloat(shadowDx);
        dest.writeInt(shadowColor);
        dest.writeInt(backgroundColor);
        dest.writeByte((byte) (bold ? 1 : 0));
        dest.writeString(text);
        dest.writeInt(fontIndex);
        dest.writeInt(textSize);
        dest.writeInt(lineSpacing);
        dest.writeFloat(letterSpacing);
        dest.writeFloat(skewX);
        dest.writeFloat(skewY);
        dest.writeInt(paddingX);
        dest.writeInt(paddingY);
        dest.writeByte((byte) (italic ? 1 : 0));
        dest.writeFloat(shadowDy);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
    }

    /**
     * Zero, because the item holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /** The centre on the edit view, as EditItem.getCenter() gives it. */
    public float[] getCenter() {
        return new float[]{points[16], points[17]};
    }
}
