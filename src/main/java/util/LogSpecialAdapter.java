/*
 * Binds a list of hash-map rows to a row layout through SimpleAdapter, then gives each row a fixed
 * background, recolored description text, and a click handler on its image that records which row
 * was picked and raises a screen event.
 */
package util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.icespar.metown.main.R;

import component.GraphicsUtil;
import component.Screen;

import java.util.HashMap;
import java.util.List;

import tabs.HeroModel;

public class LogSpecialAdapter extends SimpleAdapter {

	/**
	 * Same list that is passed to the superclass; getView reads each row's "desc" entry from it by
	 * position.
	 */
	List<HashMap<String, Object>> items;

	public LogSpecialAdapter(Context context,
			List<HashMap<String, Object>> items, int heromodelistxml,
			String[] from, int[] to) {
		super(context, items, heromodelistxml, from, to);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// 设置item的背景图片
		view.setBackgroundResource(R.drawable.listviewback);
		TextView tv = (TextView) view.findViewById(R.id.desc);
		tv.setText(GraphicsUtil.setTextColor((String) items.get(position).get("desc")));
		ImageView imview = (ImageView) view.findViewById(R.id.imageView3);
		imview.setTag(Integer.valueOf(position));
		imview.setOnClickListener(new buttonOnClickListener(position));
		return view;
	}

	class buttonOnClickListener implements View.OnClickListener {
		private int position;

		buttonOnClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// Stores the row as a 1-based number, so position 2 becomes 3, in the slot chosen by
			// HeroModel.itemIndex before the event is queued.
			HeroModel.logIDX[HeroModel.itemIndex] = position + 1;
			Screen.addEvent(5, 8504);
		}
	}

}
