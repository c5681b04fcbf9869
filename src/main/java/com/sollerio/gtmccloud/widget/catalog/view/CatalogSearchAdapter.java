/*
 * Lists search hits for a RecyclerView as rows of page number and matched text. setList copies the
 * map's keys and values into two lists; both come from the same map, so they line up by position,
 * and row order is the map's iteration order, which a LinkedHashMap keeps as insertion order.
 * Tapping a row reports its page number to the item click listener.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CatalogSearchAdapter extends RecyclerView.Adapter<CatalogSearchAdapter.CatalogSearchViewHolder> {
	HashMap<Integer, String> results = new LinkedHashMap<>();
	List<Integer> pageNumbers;
	List<String> keywords;
	OnItemClickListener itemClickListener;

	@Override
	public int getItemCount() {
		// Returns the map size; before setList the default map is empty, so binding never reads
		// the still-null lists.
		return results.size() == 0 ? 0:results.size();
	}

	public void setList(HashMap<Integer, String> hashMap) {
		// The map is kept by reference; changing it later without calling setList again leaves the
		// count and the two lists out of step.
		results = hashMap;
		pageNumbers = new ArrayList<>(results.keySet());
		keywords = new ArrayList<>(results.values());
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(@NonNull CatalogSearchViewHolder holder, int position) {
		// Key 12, for example, shows as "第12頁".
		holder.pageView.setText("第" + String.valueOf(pageNumbers.get(position)) + "頁");
		holder.keywordView.setText(keywords.get(position));
		// Captures the bind-time position, which stays valid because setList always refreshes the
		// whole list. The listener has no null check, so it must be set before rows can be tapped.
		holder.itemView.setOnClickListener((view)->dispatchItemClick(position,view));
	}

	private void dispatchItemClick(int position, View view) {
		itemClickListener.onItemClick(pageNumbers.get(position));
	}

	interface OnItemClickListener {
		void onItemClick(int pageNumber);
	}

	@NonNull
	@Override
	public CatalogSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_catalog_searh_list, parent, false);
		return new CatalogSearchViewHolder(view);
	}

	class CatalogSearchViewHolder extends RecyclerView.ViewHolder {
		TextView pageView, keywordView;

		public CatalogSearchViewHolder(@NonNull View itemView) {
			super(itemView);
			pageView = itemView.findViewById(R.id.tv_page);
			keywordView = itemView.findViewById(R.id.tv_keyword);
		}
	}
}
