/*
 * A full-screen, non-cancelable dialog that loads its layout and views by resource name at runtime
 * and passes taps on its grant and later buttons to an AppMinixDialogListener. Callers chain
 * setListener before show. setTextMessage and setGrantButtonMessage use views found in onCreate,
 * so they work only after show has created the dialog.
 */
package belvano.support.permission;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AppMinixDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; while null, both buttons do nothing.
     */
    private AppMinixDialogListener listener;
    private TextView mTextMessage;
    private Button mGrantButton;
    /**
     * Ids are resolved in onCreate and compared in onClick; getIdentifier returns 0 for a name it
     * cannot find.
     */
    private int viewGrantId, viewLaterId;

    public AppMinixDialog(Context context) {
        super(context);
    }

    public AppMinixDialog setListener(AppMinixDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Resources are looked up by name, so renaming them in the layout breaks this at runtime
        // rather than at compile time.
        setContentView(getContext().getResources().getIdentifier("appmix_dialog", "layout", getContext().getPackageName()));

        viewGrantId = getContext().getResources().getIdentifier("grant_button", "id", getContext().getPackageName());
        viewLaterId = getContext().getResources().getIdentifier("later_button", "id", getContext().getPackageName());

        findViewById(viewGrantId).setOnClickListener(this);
        mGrantButton = findViewById(viewGrantId);
        mGrantButton.setOnClickListener(this);
        findViewById(viewLaterId).setOnClickListener(this);

        mTextMessage = findViewById(getContext().getResources().getIdentifier("text_message", "id", getContext().getPackageName()));

        // Back press and outside taps cannot close the dialog, so only the listener's callbacks
        // decide what happens next.
        setCancelable(false);
    }

    /**
     * Uses a view found in onCreate, so calling this before show throws a NullPointerException.
     */
    public AppMinixDialog setTextMessage(String message) {
        mTextMessage.setText(message);
        return this;
    }

    public AppMinixDialog setGrantButtonMessage(String message) {
        mGrantButton.setText(message);
        return this;
    }

    @Override
    public void onClick(View view) {
        // Ids are compared rather than view references, which is why the resolved ids are kept in
        // fields.
        if (view.getId() == viewGrantId) {
            if (listener != null) listener.onGrant(this);
        } else if (view.getId() == viewLaterId) {
            if (listener != null) listener.onLater(this);
        }
    }

    @Override
    public void show() {
        try {
            // A transparent window background lets the layout's own background show; a failure is
            // only logged.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.show();
        try {
            // The window is sized to fill the screen after showing; if this fails, the dialog
            // keeps its default size.
            getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
