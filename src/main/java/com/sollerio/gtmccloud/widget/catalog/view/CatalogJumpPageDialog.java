/*
 * Asks for a page number in a centered popup that reuses the version-name layout with the page
 * title and a "1 - max" hint. The typed text goes to Listener.onOk as a raw string, and every
 * dismissal, whether by OK or cancel, also triggers Listener.onDismiss.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CatalogJumpPageDialog extends CenterPopupView {
	TextView titleView;
	EditText nameEditText;
	private int maxPage;
	private Listener listener;

	public interface Listener {
		void onOk(String page);

		void onDismiss();
	}

	public CatalogJumpPageDialog(@NonNull Context context, int maxPage) {
		super(context);
		this.maxPage = maxPage;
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
		titleView.setText(R.string.page);
		nameEditText.setHint("1 - " + maxPage);
		// Sign and decimal point are allowed, so onOk can receive text such as "-2", "3.5" or an
		// empty string; the range in the hint is not enforced here.
		nameEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

		findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);
		findViewById(R.id.ok).setOnClickListener(this::onOkClick);
	}

	private void onCancelClick(View view) {
		dismiss();
	}

	private void onOkClick(View view) {
		String page = nameEditText.getText().toString();

		if (listener != null) {
			listener.onOk(page);
		}
		// Dismisses whatever was typed, after onOk has run.
		dismiss();
	}

	@Override
	protected void onDismiss() {
		super.onDismiss();
		if (listener != null) {
			listener.onDismiss();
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
