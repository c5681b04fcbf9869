/*
 * Shows a bottom sheet that lists catalog pages by their keywords and filters that list as the
 * user types. onCreate joins each page's non-empty keywords into one slash-separated string and
 * hands the page-to-text map to the adapter. Each text change then either restores the full map or
 * builds a filtered copy by substring match. Tapping a row forwards its page to the Listener and
 * closes the sheet, and closing also calls the Listener's onDismiss. searchBeans comes from the
 * constructor and is read only in onCreate.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.DataObject.InfoBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalogSearchBottomSheet extends BottomPopupView {


    CatalogSearchAdapter adapter;
    /**
     * The declared type is HashMap, but the instance is a LinkedHashMap, so rows keep the order in
     * which pages first got a keyword, and the filter below keeps that order too.
     */
    HashMap<Integer, String> pageKeywords = new LinkedHashMap<>();
    EditText keywordEdit;
    TextView emptyView;
    RecyclerView resultList;
    Context hostContext;
    List<InfoBean.SearchBean> searchBeans;

    /**
     * Rebuilt on each non-empty query. An empty query shows pageKeywords itself.
     */
    HashMap<Integer, String> filteredPages;

    public CatalogSearchBottomSheet(@NonNull Context context, List<InfoBean.SearchBean> searchBeans) {
        super(context);
        hostContext = context;
        this.searchBeans = searchBeans;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottomsheet_catalog_search;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        keywordEdit = findViewById(R.id.et_keyword);
        TextView close = findViewById(R.id.tv_close);
        close.setOnClickListener(v -> onCloseClick(v));
        emptyView = findViewById(R.id.tv_empty);
        resultList = findViewById(R.id.recyclerView);
        adapter = new CatalogSearchAdapter();
        adapter.setOnItemClickListener(page -> selectItem(page));
        resultList.setLayoutManager(new LinearLayoutManager(hostContext));
        resultList.setAdapter(adapter);

        // Example: beans {page 3, ["a", "", "b"]} and {page 3, ["c"]} both add to one entry, 3 ->
        // "a/b/c". Null and empty keywords are skipped, so a page with only such keywords gets no
        // row.
        for (int i = 0; i < searchBeans.size(); i++) {

            String keyword="";
            int page = searchBeans.get(i).getPage();
            for (int j = 0; j < searchBeans.get(i).getKeyword().size(); j++) {
                 keyword=searchBeans.get(i).getKeyword().get(j);
                 if(keyword!=null && !keyword.isEmpty()){
                     if(pageKeywords.containsKey(page)){
                         keyword=pageKeywords.get(page)+"/"+keyword;
                         pageKeywords.put(page,keyword);
                     }
                     else  pageKeywords.put(page,keyword);
                 }
            }
        }



        adapter.setList(pageKeywords);
        // The empty view is shown when no page had a usable keyword.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only spaces and newlines are removed from the query. The match is a
                // case-sensitive contains on the joined string, so a query such as "a/b" can span
                // two keywords.
                String keyword = s.toString().replaceAll(" ", "").replaceAll("\n", "");
                if (keyword.isEmpty()) {
                    adapter.setList(pageKeywords);
                } else {
                    filteredPages = new LinkedHashMap<>();
                    for (Map.Entry<Integer, String> entry : pageKeywords.entrySet()) {
                        if (entry.getValue().contains(keyword))
                            filteredPages.put(entry.getKey(), entry.getValue());
                    }
                    adapter.setList(filteredPages);
                }
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // The Listener is optional here. Its onDismiss runs for every close, including the one
        // after a selection.
        if (listener != null)
            listener.onDismiss();
    }

    /* listener */
    public interface Listener {
        void onDismiss();

        /**
         * Receives the page key from pageKeywords, unchanged by this class.
         */
        void onSelect(int page);
    }

    Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Forwards the page exactly as the adapter reports it, then closes the sheet.
     */
    private void selectItem(int page) {
        // onSelect runs before dismiss is called, so the Listener gets onSelect ahead of its
        // onDismiss.
        listener.onSelect(page);
        dismiss();
    }
}
