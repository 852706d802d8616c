/*
 * Binds three parallel lists (channel names, numbers and image resource ids) to grid cells by
 * position. The count comes from the number list, so the other two lists must be at least that
 * long. Rows are recycled through a ViewHolder kept in each view's tag, so view lookups happen
 * once per inflated row.
 */
package com.alvoto.wad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

// Adapter class extends BaseAdapter
public class GridviewAdapter extends BaseAdapter {

	public static class ViewHolder {
		public TextView channelName;
		public TextView channelNumber;
		public ImageView channelPicture;

	}

	private ArrayList<String> channelName;
	private ArrayList<String> channelNumber;
	private ArrayList<Integer> channelPicture;

	private Activity activity;

	// Constructor to initialize values
	public GridviewAdapter(Activity activity,
			ArrayList<String> channelName,
			ArrayList<String> channelNumber,
			ArrayList<Integer> channelPicture) {

		// The lists are kept by reference, so changes to them show up after notifyDataSetChanged.
		this.channelName = channelName;
		this.channelNumber = channelNumber;
		this.channelPicture = channelPicture;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return channelNumber.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the channel number string at the given position.
		return channelNumber.get(position);
	}

	@Override
	public long getItemId(int i) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		View view = convertView;
		final ViewHolder holder;
		final LayoutInflater inflater = activity.getLayoutInflater();

		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.gridview_row, null);

			holder.channelName = (TextView) view.findViewById(R.id.textView2);
			holder.channelNumber = (TextView) view.findViewById(R.id.textView1);
			holder.channelPicture = (ImageView) view.findViewById(R.id.imageView1);

			// Caching the holder in the tag lets recycled views skip findViewById.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.channelName.setText(channelName.get(i));
		holder.channelNumber.setText(channelNumber.get(i));
		holder.channelPicture.setImageResource(channelPicture.get(i));

		// The selected state lets a TextView with marquee ellipsizing scroll its text.
		holder.channelName.setSelected(true);

		return view;
	}

}
