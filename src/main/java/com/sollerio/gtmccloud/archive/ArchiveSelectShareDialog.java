/*
 * Shows a dialog with link and file buttons for sharing. The tapped choice is reported as "link"
 * or "file" and the dialog then dismisses itself. Exit dismisses without a callback.
 */
package com.sollerio.gtmccloud.archive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.base.FlycoDialog.BaseDialog;
import com.sollerio.gtmccloud.base.FlycoDialog.animation.FadeExit;
import com.sollerio.gtmccloud.base.FlycoDialog.animation.ZoomInEnter;
import com.sollerio.gtmccloud.databinding.ArchiveDialogShareSelectBinding;
import com.sollerio.gtmccloud.widget.StaticMethodPack;

public class ArchiveSelectShareDialog extends BaseDialog<ArchiveSelectShareDialog> {

    public  interface  RequestCallBack {
        /**
         * Receives either "link" or "file".
         */
        public abstract void response(String choice);
    }
    ArchiveDialogShareSelectBinding binding;


    private RequestCallBack callBack;
    public ArchiveSelectShareDialog(Context context, RequestCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    public Drawable cornerDrawable(int color, float radius){
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(radius);
        bg.setColor(color);
        return bg;
    }
    @Override
    public View onCreateView() {
        // The width is 40% of the screen on a tablet and 60% otherwise; the dialog is drawn on
        // white with 5dp rounded corners.
        if(StaticMethodPack.isPad(getContext()))
            widthScale(0.4f);
        else
            widthScale(0.6f);

        showAnim(new ZoomInEnter());
        dismissAnim(new FadeExit());

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.archive_dialog_share_select, null, false);
        binding.getRoot().setBackgroundDrawable(cornerDrawable(Color.parseColor("#ffffff"),dp2px(5)));

        binding.link.setOnClickListener(v -> {onLinkClick(v);});
        binding.file.setOnClickListener(v -> {onFileClick(v);});
        return binding.getRoot();
    }

    @Override
    public void setUiBeforShow() {
        // Exit dismisses the dialog without calling the callback.
        binding.exit.setOnClickListener(v -> {
            onExitClick(v);
        });
    }
    /**
     * The callback runs before dismiss, so it is called while the dialog is still showing.
     */
    private void onLinkClick(View v){
        callBack.response("link");
        dismiss();
    }
    private void onFileClick(View v){
        callBack.response("file");
        dismiss();
    }
    private void onExitClick(View v){
        dismiss();
    }
}
