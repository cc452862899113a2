/*
 * Base holder that registers itself as its row view's click listener and forwards each click, with
 * the holder's adapter position, to the item listener when one was given; subclasses fill the row
 * in bind.
 */
package com.sylabex.moneymanager.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder
    implements View.OnClickListener {

	private BaseRecyclerAdapter.OnItemClickListener listener;

	public BaseViewHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
		super(itemView);

		this.listener = listener;
		itemView.setOnClickListener(this);
	}

	public abstract void bind(T model);

	@Override
	public void onClick(View v) {
		if (listener != null)
			listener.onItemClick(v, getAdapterPosition());
	}
}
