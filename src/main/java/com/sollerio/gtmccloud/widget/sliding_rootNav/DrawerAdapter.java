/*
 * Builds the drawer list from unit names and a login flag. The item count is one header row, plus
 * one per unit, plus one logout row when logged in. With 3 units and a logged-in user, position 0
 * is the header, positions 1 to 3 are units and position 4 is logout. Clicks on rows other than
 * the header go to the one registered listener with the adapter position, the unit count and
 * whether it was the logout row.
 */
package com.sollerio.gtmccloud.widget.sliding_rootNav;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;

import java.util.List;

/**
 * The side drawer's rows: row 0 is the header, rows 1..count the units (the selected one marked),
 * and, for a logged-in member, a last row that logs out.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.RowHolder> {

    public interface OnEnterCallBackListener {
        /**
         * position is the adapter position, so a unit's list index is position - 1; count is the
         * number of units.
         */
        void onEnterCallBack(int position, int count, boolean isLogout);
    }

    private final Context context;
    private final List<String> unitNames;
    private final boolean isLogin;
    /**
     * The adapter position to highlight, counted with the header at 0, so 1 is the first unit.
     */
    private final int selectedPosition;
    private OnEnterCallBackListener listener;

    public DrawerAdapter(Context context, List<String> unitNames, Boolean isLogin, int selectedPosition) {
        this.context = context;
        this.unitNames = unitNames;
        // The Boolean is unboxed here, so it must not be null.
        this.isLogin = isLogin;
        this.selectedPosition = selectedPosition;
    }

    public void setEnterCallBackListener(OnEnterCallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return 1 + unitNames.size() + (isLogin ? 1 : 0);
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        int count = unitNames.size();
        // Only the row after the last unit lies beyond count; e.g. with 3 units, position 4 is
        // logout.
        boolean isLogout = position > count;
        TextView row = holder.text;
        row.setText(position == 0 ? "" : isLogout ? context.getString(R.string.shell_logout) : unitNames.get(position - 1));
        // Style and background are set on every bind because rows are recycled and would otherwise
        // keep another row's look.
        row.setTypeface(null, position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
        row.setBackgroundResource(position == selectedPosition ? R.drawable.archive_message : 0);
        // The header gets a null listener, clearing one left by recycling. getAdapterPosition is
        // read at click time, so it gives the row's current position.
        row.setOnClickListener(position == 0 ? null : v -> {
            if (listener != null) listener.onEnterCallBack(holder.getAdapterPosition(), count, isLogout);
        });
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(View view) {
            super(view);
            text = (TextView) view;
        }
    }
}
