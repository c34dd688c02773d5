/*
 * ArrayAdapter that shows each term string in a list_dict_item row, with the default typeface
 * applied through TypefaceApplier on every bind.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.TypefaceApplier;

final class TermsListAdapter extends ArrayAdapter<String> {

	final TermsOfUseActivity activity;

	TermsListAdapter(TermsOfUseActivity activity, Context context, String[] terms) {
		super(context, R.layout.list_dict_item, terms);
		this.activity = activity;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView txt;
		// A row is inflated only when no recycled view is offered. Its TextView is kept as the
		// view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			// attachToRoot is false because the list attaches the row itself. Passing parent still
			// lets the row's layout params resolve.
			convertView = activity.getLayoutInflater().inflate(R.layout.list_dict_item, parent, false);
			txt = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(txt);
		} else {
			txt = (TextView) convertView.getTag();
		}
		// Applied on each bind, not only on inflation, so recycled rows also get the default
		// typeface.
		TypefaceApplier.applyTypeface(txt, Typeface.DEFAULT);
		txt.setText(getItem(position));
		return convertView;
	}

}
