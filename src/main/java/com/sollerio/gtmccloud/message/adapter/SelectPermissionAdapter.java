/*
 * Shows each Permission as a row with a name and a check box, and toggles the item's selected flag
 * when the row is tapped. convert paints the box and background from isSelect on every bind, and
 * the click handler writes the new state back to the item and the views together. After every tap,
 * including one that changes nothing, the registered listener, if any, receives the tapped holder
 * and item.
 */
package com.sollerio.gtmccloud.message.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.ui.view.SmoothCheckBox;

import java.util.List;

public class SelectPermissionAdapter extends BaseQuickAdapter<Permission, BaseViewHolder> {

    private OnCallBackListener callBackListener;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays false
     * and every selected row can be cleared.
     */
    private boolean keepOneSelected = false;

    public interface OnCallBackListener {

        void onClickCallBack(BaseViewHolder helper, Permission item);
    }

    public SelectPermissionAdapter(@Nullable List<Permission> data) {
        super(R.layout.module_message_text, data);
    }

    public SelectPermissionAdapter(@Nullable List<Permission> data, boolean keepOneSelected) {
        super(R.layout.module_message_text, data);
        this.keepOneSelected = keepOneSelected;
    }

    @Override
    protected void convert(BaseViewHolder holder, Permission item) {
        holder.setText(R.id.tv_title, item.getName());
        final SmoothCheckBox sCb = holder.itemView.findViewById(R.id.checkbox);
        // The box does not take taps itself, so a tap reaches the row listener below, which keeps
        // the item flag and the box in step.
        sCb.setClickable(false);
        if (!item.isSelect()) {
            sCb.setChecked(false, false);
            // The two colors set here and below mark unselected and selected rows; the click
            // handler reuses the same pair.
            holder.itemView.setBackgroundColor(0x00FFFFFF);
        } else {
            sCb.setChecked(true, false);
            holder.itemView.setBackgroundColor(0x446495ED);
        }

        // A new listener is set on each bind, so a recycled row acts on its current holder and
        // item.
        holder.itemView.setOnClickListener(v -> {
            if (sCb.isChecked()) {

                // Counts selected items across the whole data set, not only the visible rows.
                // Example: with A and B selected, a tap on A counts 2 and clears A; a tap on B
                // then counts 1, and B stays selected.
                int selectCount = 0;
                for (Permission permission : getData()) {
                    if (permission.isSelect()) {
                        selectCount++;
                    }
                }

                // When enabled, the last selected item cannot be deselected
                if (keepOneSelected) {
                    if (selectCount > 1) {
                        sCb.setChecked(false, false);
                        holder.itemView.setBackgroundColor(0x00FFFFFF);
                        item.setSelect(false);
                    }
                } else {
                    sCb.setChecked(false, false);
                    holder.itemView.setBackgroundColor(0x00FFFFFF);
                    item.setSelect(false);
                }

            } else {
                sCb.setChecked(true, false);
                holder.itemView.setBackgroundColor(0x446495ED);
                item.setSelect(true);
            }
            if (callBackListener != null) {
                callBackListener.onClickCallBack(holder, item);
            }
        });
    }

    public void setCallBackListener(OnCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }


}
