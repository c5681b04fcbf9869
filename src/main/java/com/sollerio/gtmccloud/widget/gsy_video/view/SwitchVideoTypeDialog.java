/*
 * Shows a list of SwitchVideoModel entries in a dialog and reports the tapped position to a
 * listener supplied by the caller. initList must run before the dialog is shown, because onCreate
 * does no setup of its own. initList stores the listener, inflates the layout, binds an
 * ArrayAdapter over the given list and sets the window width to 80% of the screen width. A tap
 * dismisses the dialog first and then passes the position back.
 */
package com.sollerio.gtmccloud.widget.gsy_video.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.gsy_video.SwitchVideoModel;

import java.util.List;

/**
 * 自定义弹出框
 */
public class SwitchVideoTypeDialog extends Dialog {

    private ListView listView = null;

    private ArrayAdapter<SwitchVideoModel> adapter = null;

    private Context context;

    private OnListItemClickListener listener;

    public SwitchVideoTypeDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    public void initList(List<SwitchVideoModel> list, OnListItemClickListener listener) {
        this.listener = listener;
        LayoutInflater mInflater = LayoutInflater.from(context);
        //绑定布局
        View view = mInflater.inflate(R.layout.switch_video_dialog, null);

        //获取控件
        listView = view.findViewById(R.id.switch_dialog_list);
        setContentView(view); //设置显示的View
        // ArrayAdapter renders each row from the item's toString, so the text of each row comes
        // from SwitchVideoModel.toString.
        adapter = new ArrayAdapter<>(context, R.layout.switch_video_dialog_item, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener());

        //获得dialog的window窗口
        Window window = getWindow();
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为屏幕宽度的80%
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        //将属性设置给窗口
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    //监听器监听item的点击事件，回调接口，把点击的position传出去
    private class OnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismiss();
            // The position indexes the list passed to initList, and the listener is the one
            // initList stored.
            listener.onItemClick(position);
        }
    }

    public interface OnListItemClickListener {

        void onItemClick(int position);
    }
}
