/*
 * Collects a non-empty name in a centered popup whose title, starting text and hint come from the
 * constructor. OK passes the text to the listener and dismisses, while empty text instead marks
 * the field with an error and keeps the popup open. Cancel only dismisses, and no dismissal
 * callback exists.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CatalogSaveDataDialog extends CenterPopupView {
	TextView titleView;
	EditText nameEditText;
	int titleResId;
	String initialText, hint;
	private Listener listener;

	public interface Listener {
		void onOk(String versionName);
	}

	public CatalogSaveDataDialog(@NonNull Context context, int titleResId, String initialText, String hint) {
		super(context);
		this.titleResId = titleResId;
		this.initialText = initialText;
		this.hint = hint;
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.catalog_dialog_edit_version_name;
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		titleView = findViewById(R.id.title);
		nameEditText = findViewById(R.id.name_et);
		titleView.setText(titleResId);
		// Prefills the field so an existing name can be edited rather than retyped.
		nameEditText.setText(initialText);
		nameEditText.setHint(hint);

		findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);
		findViewById(R.id.ok).setOnClickListener(this::onOkClick);
	}

	private void onCancelClick(View view) {
		dismiss();
	}

	private void onOkClick(View view) {
		String versionName = nameEditText.getText().toString();

		// Only the empty string is rejected; whitespace-only text passes through to onOk.
		if (TextUtils.isEmpty(versionName)) {
			// A non-null but empty message still puts the error icon on the field, and the popup
			// stays open for another try.
			nameEditText.setError("");
		} else {
			if (listener != null) {
				listener.onOk(versionName);
			}
			dismiss();
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected void onShow() {
		super.onShow();

	}
}
