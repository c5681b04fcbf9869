/*
 * Shows a centered export popup that starts with the file name and a progress bar; setProgress
 * animates the bar, and finish swaps the bar for a share button and success text. Views are bound
 * in onCreate, so setProgress and finish work only once the popup has been created. Share and
 * cancel taps go straight to the listener, and close simply dismisses.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.ui.view.StateButton;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.lxj.xpopup.core.CenterPopupView;

public class CatalogExportProgressDialog extends CenterPopupView {
	MagicProgressBar progressBar;
	StateButton shareButton;
	StateButton cancelButton;
	TextView titleView;
	TextView progressTextView;
	String fileName;
	OnExportProgressListener listener;

	public CatalogExportProgressDialog(@NonNull Context context, String fileName) {
		super(context);
		this.fileName = fileName;
	}

	/**
	 * Calls the listener without a null check, so setOnExportProgressListener must be called
	 * before the buttons can be tapped.
	 */
	private void onShareClick(View view) {
		listener.onShare();
	}

	/**
	 * Cancel does not dismiss by itself; the popup stays open until close is called.
	 */
	private void onCancelClick(View view) {
		listener.onCancel();
	}

	public void close (){
		dismiss();
	}

	/**
	 * Like setProgress, this needs the views bound in onCreate(). Before that they are null.
	 */
	public void finish(){
		progressBar.setVisibility(View.GONE);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setNormalTextColor(0XFF3580F6);
		titleView.setText("匯出成功");
		progressTextView.setText("點擊前往進行分享");

	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.catalog_dialog_export_progress;
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		progressBar = findViewById(R.id.progressBar);
		shareButton = findViewById(R.id.share);
		cancelButton = findViewById(R.id.cancel);
		titleView = findViewById(R.id.title);
		progressTextView = findViewById(R.id.progress_tv);

		progressTextView.setText("檔名 : " + fileName);

		shareButton.setOnClickListener(this::onShareClick);
		cancelButton.setOnClickListener(this::onCancelClick);
	}

	@Override
	protected void onDismiss() {
		super.onDismiss();
	}

	@Override
	protected void onShow() {
		super.onShow();
	}

	public void setOnExportProgressListener(OnExportProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * Hands the value to MagicProgressBar's smooth, animated update as is.
	 */
	public void setProgress(float progress) {
		progressBar.setSmoothPercent(progress);
	}


	public interface OnExportProgressListener {
		void onShare();

		void onCancel();
	}

}
