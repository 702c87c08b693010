/*
 * Keeps one process-wide registry of shown heads-up windows keyed by an integer id, so a caller
 * can later hide a window by id alone. Registering a second window under a taken id hides the
 * first.
 */
package com.fenvinia.receditor.screen.recorder.main.headsup;

import com.fenvinia.receditor.screen.recorder.ui.BaseWindow;

import java.util.HashMap;
import java.util.Map;

public class HeadsUpManager {
    private static HeadsUpManager instance;

    public static HeadsUpManager getInstance() {
        synchronized (HeadsUpManager.class) {
            if (instance == null) {
                instance = new HeadsUpManager();
            }
            return instance;
        }
    }

    public static class WindowEntry {
        public int id;
        public BaseWindow window;
    }

    private Map<Integer, WindowEntry> windows = new HashMap<>();

    /**
     * Any window already stored under entry.id is hidden and dropped before the new entry takes
     * its place.
     */
    public void register(WindowEntry entry) {
        WindowEntry old = windows.get(entry.id);
        if (old != null){
            dismiss(entry.id);
        }
        windows.put(entry.id, entry);
    }
    
    public void dismiss(int id){
        if (windows.get(id) != null) {
            windows.get(id).window.hide();
            windows.remove(id);
        }
    }
}
