// Stand-in for material-dialogs' MaterialDialog (c.c.a.f), over androidx.appcompat.app.AlertDialog:
// a title, a content text, an input field (hint, prefill, its callback), a positive and a negative
// button with their callbacks. A button press runs its callback and closes the dialog.
// (material-dialogs is served, but its support-library resources clash with androidx under aapt.)
package c.c.a;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public class f extends AlertDialog {
    private EditText inputView;

    protected f(d_2 builder) {
        super(builder.context);
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.inputCallback != null) {
            inputView = new EditText(builder.context);
            inputView.setHint(builder.inputHint);
            inputView.setText(builder.inputPrefill);
            setView(inputView);
        }
        if (builder.positiveText != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText, (d, which) -> {
                if (builder.inputCallback != null) {
                    builder.inputCallback.a(this, inputView.getText());
                }
                if (builder.onPositive != null) {
                    builder.onPositive.a(this, b_2.POSITIVE);
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText, (d, which) -> {
                if (builder.onNegative != null) {
                    builder.onNegative.a(this, b_2.NEGATIVE);
                }
            });
        }
        if (inputView != null && !builder.allowEmptyInput) {
            // The positive button is enabled only while the input holds text.
            setOnShowListener(d -> {
                Button positive = getButton(DialogInterface.BUTTON_POSITIVE);
                if (positive == null) {
                    return;
                }
                positive.setEnabled(inputView.length() > 0);
                inputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        positive.setEnabled(s.length() > 0);
                    }
                });
            });
        }
    }

    /** Stand-in for MaterialDialog.InputCallback. */
    public interface g {
        void a(f dialog, CharSequence input);
    }

    /** Stand-in for MaterialDialog.SingleButtonCallback. */
    public interface SingleButtonCallback {
        void a(f dialog, b_2 which);
    }

    /** Stand-in for MaterialDialog.Builder. */
    public static class d_2 {
        final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;
        CharSequence inputHint;
        CharSequence inputPrefill;
        boolean allowEmptyInput;
        g inputCallback;

        public d_2(Context context) {
            this.context = context;
        }

        /** title */
        public d_2 k(CharSequence title) {
            this.title = title;
            return this;
        }

        /** content */
        public d_2 c(CharSequence content) {
            this.content = content;
            return this;
        }

        /** positiveText */
        public d_2 i(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /** negativeText */
        public d_2 f(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /** onPositive */
        public d_2 h(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /** onNegative */
        public d_2 g(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /** input(hint, prefill, allowEmptyInput, callback) */
        public d_2 e(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, g callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.allowEmptyInput = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        /** build */
        public f a() {
            return new f(this);
        }

        /** show */
        public f j() {
            f dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
