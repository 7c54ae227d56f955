package com.galvadex.mpmdagger.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-layout variant: subclasses map positions to view types, and create inflates the layout for
 * each type.
 */
public abstract class DiverseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	private final List<T> items;
	private final Context context;
	
	public DiverseRecyclerAdapter(Context context) {
		this.context = context;
		items = new ArrayList<T>();
	}
	
	/**
	 * The given list is kept, not copied, so changes made through either reference show in the
	 * adapter.
	 */
	public DiverseRecyclerAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Does not notify the RecyclerView, and neither does clear; callers must call
	 * notifyDataSetChanged themselves.
	 */
	public void addAll(List<T> list) {
		items.addAll(list);
	}
	
	public void addFirstItem(T item) {
		items.add(0, item);
		notifyDataSetChanged();
	}
	
	public void addItemAt(int index, T item) {
		items.add(index, item);
		notifyDataSetChanged();
	}
	
	public void addLastItem(T item) {
		items.add(item);
		notifyDataSetChanged();
	}
	
	public abstract void bind(VH viewHolder, T item);
	
	public void clear() {
		items.clear();
	}
	
	/**
	 * viewType is the value getItemViewType returned for the row being created.
	 */
	public abstract VH create(LayoutInflater inflater, ViewGroup parent, int viewType);
	
	public Context getContext() {
		return context;
	}

	/**
	 * Out-of-range positions yield null, so bind must accept a null item.
	 */
	public T getItem(int position) {
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public abstract int getItemViewType(int position);
	
	@Override
	public void onBindViewHolder(VH viewHolder, int position) {
		bind(viewHolder, getItem(position));
	}
	
	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		return create(inflater, parent, viewType);
	}

	public void removeItem(int index) {
		if (index >= 0 && index < items.size()) {
			items.remove(index);
			notifyDataSetChanged();
		}
	}
	
	public void removeItem(T item) {
		items.remove(item);
		notifyDataSetChanged();
	}
}
