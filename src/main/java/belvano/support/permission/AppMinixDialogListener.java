/*
 * Callbacks for the two dialog buttons; each receives the dialog to dismiss.
 */
package belvano.support.permission;

import android.app.Dialog;

public interface AppMinixDialogListener {
    void onGrant(Dialog dialog);

    void onLater(Dialog dialog);
}
