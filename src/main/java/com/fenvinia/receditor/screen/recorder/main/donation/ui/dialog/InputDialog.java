/*
 * A single-field input dialog whose Send button runs a pluggable InputValidator and keeps the
 * accepted text for the next time it opens. InputDialogBuilder gathers the title, subtitle, input
 * type, default text, validator and keyboard flag, then calls the private constructor. canSubmit
 * enables Send on every edit. On Send, isValid is checked first, then transform, and the result
 * becomes currentText before the dialog closes. show() reloads currentText on every opening, so
 * edits from a cancelled session are discarded.
 */
package com.fenvinia.receditor.screen.recorder.main.donation.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;

public class InputDialog extends Dialog implements View.OnClickListener{

    private EditText inputEditor;

    private TextView cancelButton;

    private TextView sendButton;

    /**
     * Holds the last accepted (transformed) text and is what show() puts back into the editor.
     * Cancel, touching outside and rejected input leave it unchanged.
     */
    private String currentText;

    /**
     * Used only when the constructor is given a null validator; the builder's own default is a
     * plain InputValidator.
     */
    private InputValidator validator = new InputValidator(){
        @Override
        public boolean isValid(String input) {
            return true;
        }

        @Override
        public boolean canSubmit(String input) {
            return true;
        }
    };

    private InputDialog(
            Context context,
            String title,
            String subTitle,
            int inputType,
            String defaultText,
            InputValidator validator,
            boolean showKeyboard) {

        super(context, R.style.DurecDialog);

        if (validator != null) {
            this.validator = validator;
        }

        setContentView(R.layout.durec_single_edittext_dialog);
        setCanceledOnTouchOutside(true);

        TextView titleView = (TextView) findViewById(R.id.title);
        TextView subTitleView = (TextView) findViewById(R.id.sub_title);
        inputEditor = (EditText) findViewById(R.id.input_editor);
        titleView.setText(title);

        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }

        inputEditor.setInputType(inputType);
        currentText = defaultText;

        sendButton = (TextView) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);

        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);

        inputEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-checks on every text change, so the Send button's enabled state always
                // matches the current input.
                boolean cansubmit = InputDialog.this.validator.canSubmit(editable.toString());
                sendButton.setEnabled(cansubmit);
            }
        });

        // The watcher fires only on changes, so the initial enabled state is computed here from
        // the default text.
        sendButton.setEnabled(this.validator.canSubmit(String.valueOf(defaultText)));

        if (showKeyboard) {
            // Asks the window to show the soft keyboard when the dialog appears.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void show() {
        inputEditor.setText(currentText);
        // Places the cursor at the end of the restored text.
        inputEditor.setSelection(currentText.length());
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String inputText = inputEditor.getText().toString();
            // When isValid returns false the dialog stays open; validators show their own messages
            // and, for the goal dialogs, save the value here.
            if (validator.isValid(inputText)) {
                // transform is called only on input that isValid accepted, so a validator's
                // transform can rely on input that parses.
                String transform = validator.transform(inputText);
                currentText = transform;
                dismiss();
            }
        } else if (v == cancelButton) {
            dismiss();
        }
    }


    public static class InputDialogBuilder {
        private final Context context;

        /**
         * Builder defaults: empty title and subtitle (an empty subtitle hides its view), plain
         * text input, empty default text, no forced keyboard.
         */
        private String title = "";
        private String subTitle = "";
        private int inputType = InputType.TYPE_CLASS_TEXT;
        private String defaultText = "";
        private InputValidator validator = new InputValidator();
        private boolean showKeyboard = false;

        public InputDialogBuilder(Context context) {
            this.context = context;
        }

        public InputDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public InputDialogBuilder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public InputDialogBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public InputDialogBuilder setDefaultText(String defaultText) {
            this.defaultText = defaultText;
            return this;
        }

        public InputDialogBuilder setValidator(InputValidator validator) {
            this.validator = validator;
            return this;
        }

        public InputDialogBuilder setShowKeyboard(boolean showKeyboard) {
            this.showKeyboard = showKeyboard;
            return this;
        }

        public InputDialog build() {
            return new InputDialog(
                    context,
                    title,
                    subTitle,
                    inputType,
                    defaultText,
                    validator,
                    showKeyboard);
        }
    }

    /**
     * The base validator accepts everything and returns the input unchanged; callers override only
     * the methods they need.
     */
    public static class InputValidator {

        public String transform(String input) {
            return input;
        }

        public boolean isValid(String input) {
            return true;
        }

        /**
         * Decides only whether Send is enabled while typing; acceptance on click is decided by
         * isValid.
         */
        public boolean canSubmit(String input) {
            return true;
        }
    }

}
