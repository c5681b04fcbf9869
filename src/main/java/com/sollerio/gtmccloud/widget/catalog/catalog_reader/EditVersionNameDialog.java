/*
 * Asks for a new version name in a dialog with a title, a text field and cancel and OK buttons,
 * and hands a non-empty entry to the registered listener before closing.
 */
package com.sollerio.gtmccloud.widget.catalog.catalog_reader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.FitDialog;

public class EditVersionNameDialog extends FitDialog {

    /**
     * Field initializers run after the FitDialog constructor returns and before the body below, so
     * these lookups search whatever content that constructor installed.
     */
    TextView titleText = findViewById(R.id.title);
    EditText nameEditText = findViewById(R.id.name_et);
    private Listener listener;

    public EditVersionNameDialog(Context context, @StringRes int titleText, String editText, String hint) {
        super(context, R.layout.catalog_dialog_edit_version_name);
        // The int parameter shadows the field, so this.titleText is the view and titleText is the
        // string resource.
        this.titleText.setText(titleText);
        this.nameEditText.setText(editText);
        this.nameEditText.setHint(hint);
        findViewById(R.id.cancel).setOnClickListener(view -> onCancelClick(view));
        findViewById(R.id.ok).setOnClickListener(view -> onOkClick(view));
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onOkClick(View view) {
        String text = nameEditText.getText().toString();
        // An empty entry flags the field with an error and leaves the dialog open; if no listener
        // is set, a valid entry just closes the dialog.
        if (TextUtils.isEmpty(text)) {
            nameEditText.setError("");
        } else {
            if (listener != null) {
                listener.onOk(text);
            }
            dismiss();
        }
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onOk(String name);
    }
}
