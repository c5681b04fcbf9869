/*
 * Shows a loading dialog that the user cannot close: when the framework creates it, onCreate
 * inflates the loading layout as its content and turns off both back-press and outside-touch
 * dismissal, so the dialog stays up until code dismisses it.
 */
package com.sollerio.gtmccloud.widget.gsy_video.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sollerio.gtmccloud.R;

public class LoadingDialog extends Dialog {


    private Context context;


    public LoadingDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }


    public void init() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        //绑定布局
        View view;
        view = mInflater.inflate(R.layout.layout_loading_dialog, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


}
