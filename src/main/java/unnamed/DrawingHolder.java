package unnamed;

import com.fenvinia.receditor.screenrecorder.edit.brush.BrushSurface;

/** The brush surface the photo editor's views draw and show. */
public class DrawingHolder {

    private static BrushSurface surface;

    public static void attach(BrushSurface brushSurface) {
        surface = brushSurface;
    }

    public static BrushSurface getSurface() {
        return surface;
    }
}
