/*
 * Shows the messages held by Conversation as single-line list rows, using the platform's
 * simple_list_item_1 layout. The adapter keeps its own row count, which changes only in the
 * constructor and in refreshList, so a message added straight to Conversation stays hidden until
 * refreshList runs.
 */
package de.zalderen.mobile.voiceControls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MessagesListAdapter extends BaseAdapter {

	static class Holder {
		TextView data;
    }
	
	private Context context;
	/**
	 * Static, so each new adapter replaces the inflater every instance uses with one taken from
	 * its own context.
	 */
	private static LayoutInflater layoutInflater = null;
	private int count;

	public MessagesListAdapter(Context context) {
		this.context = context;
		// refreshList reads the count again after each message it adds.
		this.count = Conversation.getCount();
		layoutInflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		TextMessage tm = Conversation.getMessage(position);
		if (null == convertView) {
			convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			if ("tx".equals(tm.getFrom())) {
				holder = new Holder();
			} else {
				holder = new Holder();
			}
			holder.data = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(holder);
		} else {
			// Reused rows carry the Holder tagged when they were inflated, so findViewById runs
			// once per row view.
			holder = (Holder) convertView.getTag();
		}
			holder.data.setText(tm.getMessage());
		return convertView;
	}
	
	public void refreshList(TextMessage tm) {
		Conversation.add(tm);
		count = Conversation.getCount();
		// Asks the list to redraw; rows are built again through getView.
		notifyDataSetChanged();
}
	
}
