/*
 * Shows a two-button confirmation dialog with a title from a string resource; OK notifies the
 * optional listener and then dismisses, while Cancel only dismisses.
 */
package com.sollerio.gtmccloud.widget.catalog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.sollerio.gtmccloud.R;

public class ConfirmDialog extends FitDialog {

  public interface Listener {
    void onOk();
  }

  private Listener listener;

  public ConfirmDialog(Context context, @StringRes int titleRes) {
    super(context, R.layout.dialog_confirm);

    TextView title = findViewById(R.id.title);
    title.setText(titleRes);

    findViewById(R.id.cancel).setOnClickListener(this::onCancelClicked);
    findViewById(R.id.ok).setOnClickListener(this::onOkClicked);
  }

  private void onCancelClicked(View clicked) {
    dismiss();
  }

  /**
   * The listener runs before dismiss, so the dialog is still showing during onOk; with no
   * listener, OK just closes it.
   */
  private void onOkClicked(View clicked) {
    if (listener != null) listener.onOk();
    dismiss();
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }
}
