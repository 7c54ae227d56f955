package com.galvadex.mpmdagger.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout adapter: every row inflates layoutRes, and subclasses supply create and bind.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	private final List<T> items;
	private final Context context;
	private final int layoutRes;
	
	public BaseRecyclerAdapter(Context context, int layoutRes) {
		this.context = context;
		this.layoutRes = layoutRes;
		items = new ArrayList<T>();
	}
	
	/**
	 * The given list is kept, not copied, so changes made through either reference show in the
	 * adapter.
	 */
	public BaseRecyclerAdapter(Context context, int layoutRes, List<T> items) {
		this.context = context;
		this.layoutRes = layoutRes;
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
	
	/**
	 * An index below 0 or above the current size throws IndexOutOfBoundsException.
	 */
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
	
	public abstract VH create(View view);
	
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
	public void onBindViewHolder(VH viewHolder, int position) {
		bind(viewHolder, getItem(position));
	}
	
	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		return create(inflater.inflate(layoutRes, parent, false));
	}

	public void removeItem(int index) {
		if (index >= 0 && index < items.size()) {
			items.remove(index);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Removes the first equal element and notifies even when nothing matched. With T as Integer,
	 * removeItem(3) resolves to the int overload.
	 */
	public void removeItem(T item) {
		items.remove(item);
		notifyDataSetChanged();
	}
}
