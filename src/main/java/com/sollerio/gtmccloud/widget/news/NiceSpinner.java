/*
 * A text view that acts as a drop-down. attachDataSource copies the names and shows the first. A
 * tap opens a modal list popup anchored to the view, and a pick updates the text and then calls
 * the listener with the picked position. Only picks reach the listener; attachDataSource and
 * setSelectedIndex never do.
 */
package com.sollerio.gtmccloud.widget.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.sollerio.gtmccloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The news type picker of activity_news: shows the selected name and, when tapped, a list of all
 * names; picking one shows it and reports its position to the item-selected listener.
 */
public class NiceSpinner extends AppCompatTextView {
    private final List<String> items = new ArrayList<>();
    private AdapterView.OnItemSelectedListener listener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.news_text_light));
        setTextSize(17);
        setOnClickListener(v -> showPopup());
    }

    public void attachDataSource(List<String> names) {
        items.clear();
        // Because the names are copied, later changes to the caller's list do not affect the
        // popup.
        items.addAll(names);
        setSelectedIndex(0);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows the name at index without telling the listener, as a programmatic choice. */
    public void setSelectedIndex(int index) {
        // An index past the end, as with an empty list, clears the text. The ▾ marks the view as a
        // drop-down.
        setText(index < items.size() ? items.get(index) + " ▾" : "");
    }

    private void showPopup() {
        if (items.isEmpty()) return;
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // The popup is dismissed and the pick shown before notifying, so the listener sees the
            // new text.
            popup.dismiss();
            setSelectedIndex(position);
            if (listener != null) listener.onItemSelected(parent, view, position, id);
        });
        popup.show();
    }
}
