/*
 * Shows a two-option chooser dialog and reports the 0-based index of the tapped option through
 * RequestCallback. It then dismisses itself. The flags select the title and labels: file mode with
 * catalog, file mode without catalog, catalog, or file with or without a link. Tapping exit
 * dismisses the dialog without a callback.
 */
package com.sollerio.gtmccloud.archive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.base.FlycoDialog.BaseDialog;
import com.sollerio.gtmccloud.base.FlycoDialog.animation.FadeExit;
import com.sollerio.gtmccloud.base.FlycoDialog.animation.ZoomInEnter;
import com.sollerio.gtmccloud.databinding.ArchiveDialogSelectBinding;
import com.sollerio.gtmccloud.databinding.ArchiveDialogSelectItemBinding;
import com.sollerio.gtmccloud.widget.StaticMethodPack;

public class ArchiveSelectDialog extends BaseDialog<ArchiveSelectDialog> {
    /**
     * Receives 0 for the first listed option and 1 for the second. Which label those indexes mean
     * depends on the flags.
     */
    public  interface  RequestCallBack {
        public abstract void response(int id);
    }
    ArchiveDialogSelectBinding binding;
    Context context;
    /**
     * isFileMode picks the first set of layouts, isCatalog picks the catalog labels within it, and
     * hasFileLink only changes the first label outside file mode.
     */
    boolean isCatalog,isFileMode,hasFileLink;

    private RequestCallBack callBack;
    public ArchiveSelectDialog(Context context, boolean isCatalog, boolean isFileMode,boolean hasFileLink, RequestCallBack callBack) {
        super(context);
        this.callBack = callBack;
        this.isCatalog = isCatalog;
        this.isFileMode = isFileMode;
        this.hasFileLink = hasFileLink;
        this.context = context;
    }

    /**
     * Builds a solid rounded-rectangle background with the given colour and corner radius in
     * pixels.
     */
    public Drawable cornerDrawable(int color, float radius){
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(radius);
        bg.setColor(color);
        return bg;
    }
    @Override
    public View onCreateView() {
        // The dialog takes 40% of the screen width on a tablet and 60% otherwise.
        if(StaticMethodPack.isPad(getContext()))
            widthScale(0.4f);
        else
            widthScale(0.6f);

        showAnim(new ZoomInEnter());
        dismissAnim(new FadeExit());

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.archive_dialog_select, null, false);
        // Gives the content a white background with 5dp rounded corners.
        binding.getRoot().setBackgroundDrawable(cornerDrawable(Color.parseColor("#ffffff"),dp2px(5)));
        // File mode builds its own option rows and returns early, skipping the rows built further
        // down.
        if(isFileMode){
            // In this case the title text set in the layout is left unchanged.
            if (isCatalog){
                String [] list = new String [] {context.getString(R.string.catalog_online),context.getString(R.string.catalog_download)};
                for (int i =0; i< list.length; i++){
                    ArchiveDialogSelectItemBinding content = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.archive_dialog_select_item, null, false);
                    content.setVariable(BR.name , list[i]);

                    // The loop counter is copied into a local variable that the click lambda can
                    // capture.
                    int index = i;
                    content.title.setOnClickListener(v -> {
                        onCatalogClick(index,v);

                    });
                    // The divider is hidden under the last option only.
                    if(i==list.length-1)content.line.setVisibility(View.GONE);
                    binding.contentLayout.addView(content.getRoot());
                }
            }else{
                // Both the title and the second text view are replaced for file selection.
                binding.title.setText(R.string.file_select_title );
                binding.test.setText(R.string.file_select_title2 );
                String [] list = new String [] {context.getString(R.string.file_link),context.getString(R.string.file_download)};
                for (int i =0; i<list.length; i++){
                    ArchiveDialogSelectItemBinding content = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.archive_dialog_select_item, null, false);
                    content.setVariable(BR.name , list[i]);
                    int index = i;
                    content.title.setOnClickListener(v -> {
                        onFileClick(index,v);
                    });
                    if(i==list.length-1)content.line.setVisibility(View.GONE);
                    binding.contentLayout.addView(content.getRoot());
                }
            }
            return binding.getRoot();
        }
        String [] list ;
        if(isCatalog){
            binding.title.setText(R.string.catalog_select_title);
            list = new String [] {context.getString(R.string.catalog_online),context.getString(R.string.catalog_download)};

        }else{
            // The first option reads as a file link when one exists and as online otherwise; the
            // second is always download.
            if(hasFileLink)
                list = new String [] {context.getString(R.string.file_link),context.getString(R.string.catalog_download)};
            else
                list = new String [] {context.getString(R.string.catalog_online),context.getString(R.string.catalog_download)};
            binding.title.setText(R.string.catalog_select_title3);
        }

        for (int i =0; i<list.length; i++){
            ArchiveDialogSelectItemBinding content = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.archive_dialog_select_item, null, false);
            content.setVariable(BR.name , list[i]);
            int index = i;
            content.title.setOnClickListener(v -> {
               onOptionClick(index,v);
            });
            if(i==list.length-1)content.line.setVisibility(View.GONE);
            binding.contentLayout.addView(content.getRoot());
        }

        return binding.getRoot();
    }

    @Override
    public void setUiBeforShow() {
        binding.exit.setOnClickListener(v -> {
            onExitClick(v);
        });
    }
    /**
     * All three click handlers pass the index to the callback first and then dismiss.
     */
    private void onOptionClick(int id, View v){
        callBack.response(id);
        dismiss();
    }
    private void onCatalogClick(int id, View v){
        callBack.response(id);
        dismiss();
    }
    private void onFileClick(int id, View v){
        callBack.response(id);
        dismiss();
    }
    private void onExitClick(View v){
        dismiss();
    }
}
