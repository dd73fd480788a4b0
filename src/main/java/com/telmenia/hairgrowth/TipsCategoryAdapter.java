/*
 * Feeds a ListView one row per category object, showing each object's TipsCategory string in
 * list_row's categoryName text. New rows are inflated only when the list offers none to reuse.
 */
package com.telmenia.hairgrowth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.parse.ParseObject;

import java.util.List;

public class TipsCategoryAdapter extends BaseAdapter {

	// Counts MailScreen's interstitial loads for the life of the process.
	static public byte adfrequency = 0;

	private final LayoutInflater inflater;

	private final List<ParseObject> categories;

	public TipsCategoryAdapter(Context context, List<ParseObject> categories) {
		this.inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, not a copy, so its contents decide what the rows show.
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public ParseObject getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id does not stay tied to one category if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(R.layout.list_row, parent, false);
		}
		// list_image and imageVieArrow keep the placeholders that list_row gives them.
		((TextView) row.findViewById(R.id.categoryName)).setText(getItem(position)
				.getString("TipsCategory"));
		return row;
	}
}
