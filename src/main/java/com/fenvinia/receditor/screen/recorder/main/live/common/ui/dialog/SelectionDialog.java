package com.fenvinia.receditor.screen.recorder.main.live.common.ui.dialog;

/**
 * A list dialog's choice, handed to its Listener.
 */
public class SelectionDialog {

    public interface Listener {
        void onSelected(Object item);
    }
}
