/*
 * Shows a centered popup where the user picks one of five pen colors and a brush size, then
 * reports the pair to a listener. onCreate binds the five swatch views in the order of colorIds,
 * fills them from the parallel resource and color arrays of CatalogPenColorHelper, and preselects
 * the swatch whose value equals the color passed to the constructor. selectedIndex is the shared
 * state that onClick updates and onSaveClick reads, while the seek bar holds the size as size
 * minus one. Save calls onSettingChange and then dismisses, and every dismissal forwards
 * onDismiss.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatalogPenColorHelper;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.LinkedList;
import java.util.List;

public class CatalogColorSettingDialog extends CenterPopupView implements View.OnClickListener {

	private Context context;

	/**
	 * A position in this array is also the position in mColorViews, colorResIds and colorValues,
	 * so the helper's arrays need at least five entries.
	 */
	int[] colorIds = new int[]{R.id.color_1, R.id.color_2, R.id.color_3, R.id.color_4, R.id.color_5};
	public List<ImageView> mColorViews = new LinkedList<>();

	private int[] colorResIds;
	private int[] colorValues;
	/**
	 * Stays 0 when the initial color matches no swatch; then no swatch shows selected, but saving
	 * still returns the first color.
	 */
	private int selectedIndex = 0;

	public SeekBar mBrushBar;
	public View mBrush;

	private OnColorSettingListener listener;

	/**
	 * 要初始化 圖畫顏色,畫筆粗長
	 */
	int initialColor;
	/**
	 * Brush size in the 1-based unit the listener receives; the seek bar stores it one lower.
	 */
	int brushSize;

	public CatalogColorSettingDialog(@NonNull Context context, @ColorInt int color, int size) {
		super(context);
		this.context = context;
		initialColor = color;
		brushSize = size;
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.catalog_dialog_color_setting;
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		mBrushBar = findViewById(R.id.seek_bar);
		mBrush = findViewById(R.id.brush);
		for (int id : colorIds) {
			ImageView imageView = findViewById(id);
			imageView.setOnClickListener(this);
			mColorViews.add(imageView);
		}
		CatalogPenColorHelper catalogPenColorHelper = CatalogPenColorHelper.getInstance(context);
		colorResIds = catalogPenColorHelper.getmSettingColorSrcRes();
		colorValues = catalogPenColorHelper.getmColorInt();

		for (int i = 0; i < mColorViews.size(); i++) {
			View view = mColorViews.get(i);
			((ImageView) view).setImageResource(colorResIds[i]);
			// Exact int comparison; if two swatches hold the same value, the later one wins
			// selectedIndex, though both show selected.
			if (initialColor == colorValues[i]) {
				view.setSelected(true);
				selectedIndex = i;
			}
		}
		// Size 1 maps to progress 0, and onSaveClick adds the 1 back.
		mBrushBar.setProgress(brushSize - 1);
		mBrushBar.setOnSeekBarChangeListener(seekBarListener);

		// The change listener is attached after setProgress, so the preview height has to be set
		// here once by hand.
		setBrushHeight(brushSize-1);

		mBrush.setBackgroundColor(colorValues[selectedIndex]);

		findViewById(R.id.save).setOnClickListener(this::onSaveClick);
	}

	@Override
	protected void onDismiss() {
		super.onDismiss();
		if (listener != null) {
			listener.onDismiss();
		}
	}

	private void onSaveClick(View view) {
		if (listener != null) {
			int color = colorValues[selectedIndex];
			// Converts back to the 1-based size, e.g. progress 4 gives 5.
			int brushSize = mBrushBar.getProgress() + 1;
			listener.onSettingChange(color, brushSize);
		}
		dismiss();
	}

	@Override
	public void onClick(View view) {
		// Clears the old highlight first so one swatch ends up selected; an id outside the five
		// leaves selectedIndex unchanged and re-selects the same swatch.
		mColorViews.get(selectedIndex).setSelected(false);

		int id = view.getId();
		if (id == R.id.color_1) {
			selectedIndex = 0;
		} else if (id == R.id.color_2) {
			selectedIndex = 1;
		} else if (id == R.id.color_3) {
			selectedIndex = 2;
		} else if (id == R.id.color_4) {
			selectedIndex = 3;
		} else if (id == R.id.color_5) {
			selectedIndex = 4;
		}
		Log.e("mSelectPosition", "" + selectedIndex);

		mColorViews.get(selectedIndex).setSelected(true);
		mBrush.setBackgroundColor(colorValues[selectedIndex]);
	}

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			setBrushHeight(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};

	/**
	 * Sets the preview bar's height in pixels to progress plus one, so it matches the size save
	 * would report, e.g. progress 4 gives a bar 5 pixels tall.
	 */
	private void setBrushHeight(int barProgress) {
		ViewGroup.LayoutParams brushParam = mBrush.getLayoutParams();
		brushParam.height = barProgress + 1;
		mBrush.setLayoutParams(brushParam);
	}

	public void setOnColorSettingListener(OnColorSettingListener listener) {
		this.listener = listener;
	}

	/**
	 * onSettingChange fires only on save; onDismiss fires on every close, including the one after
	 * save.
	 */
	public interface OnColorSettingListener {
		/**
		 * @param paintColor @ColorInt color
		 * @param brushSize brush height
		 */
		void onSettingChange(@ColorInt int paintColor, int brushSize);

		void onDismiss();
	}
}
