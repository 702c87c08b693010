package unnamed;

import com.fenvinia.receditor.screenrecorder.edit.brush.BrushSurface;

/** Keeps the editor's brush surface between brush sessions. */
public class BrushManager {

    private static final BrushManager INSTANCE = new BrushManager();
    private BrushSurface current;

    public static BrushManager getInstance() {
        return INSTANCE;
    }

    public BrushSurface getCurrent() {
        return current;
    }

    public void setCurrent(BrushSurface surface) {
        current = surface;
        if (surface == null) {
            DrawingHolder.attach(null);
        }
    }

    /** Makes the surface the one drawn on. */
    public void activate(BrushSurface surface) {
        surface.resume();
        DrawingHolder.attach(surface);
    }
}
