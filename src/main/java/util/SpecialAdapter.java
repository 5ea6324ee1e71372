/*
 * Lists rows with a per-row countdown and an image button, binding the data through SimpleAdapter.
 * getView subtracts HeroModel.timeCount from the row's HeroModel.overTime entry, splits the
 * seconds into hours, minutes and seconds with getOverTime, and formats them with getOverTimeStr.
 * The image click handler then chooses between raising a screen event and pushing a notice box.
 */
package util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.icespar.metown.main.R;

import component.QueryBox;
import component.Screen;

import java.util.HashMap;
import java.util.List;

import midlet.Metown;

import screens.ScreenContainer;

import tabs.HeroModel;

/**
 * 显示剩余时间的ListView的Adapter类
 */
public class SpecialAdapter extends SimpleAdapter {

	public SpecialAdapter(Context context,List<HashMap<String, Object>> items, int heromodelistxml,String[] from,int[] to) {
		super(context, items, heromodelistxml, from, to);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// 设置item的背景图片
		view.setBackgroundResource(R.drawable.listviewback);
		TextView tv = (TextView) view.findViewById(R.id.timetextview);
		// Rows without an overTime entry keep the text that the layout or the recycled view
		// already holds.
		if (HeroModel.overTime != null && HeroModel.overTime.length > position) {
			tv.setText(getOverTimeStr(getOverTime(HeroModel.overTime[position] - HeroModel.timeCount)));
		}
		ImageView imview = (ImageView) view.findViewById(R.id.zhandouimage);
		imview.setTag(Integer.valueOf(position));
		imview.setOnClickListener(new buttonOnClickListener(position));
		return view;

	}
	/**
	 * 获取剩余时间
	 * @param time
	 *            :传入的单位是秒
	 * @return
	 */
	public int[] getOverTime(int time) {
		int[] timeData = null;
		// Zero or negative time returns null, which getOverTimeStr shows as the dash placeholder.
		if (time <= 0) {
			timeData = null;
		} else {
			timeData = new int[3];
			// For 3725 s this gives 1 hour with 125 s left, so [1, 2, 5]; 3605 s has no whole
			// minute in its remainder and gives [1, 0, 5].
			if (time / 3600 > 0) {
				timeData[0] = time / 3600;
				if ((time % 3600) / 60 > 0 ) {
					timeData[1] = (time % 3600) / 60;
					timeData[2] = (time % 3600) % 60;
				} else {
					timeData[1] = 0;
					timeData[2] = time % 3600;
				}
			} else {
				timeData[0] = 0;
				if ( time / 60 > 0 ) {
					timeData[1] = time / 60;
					timeData[2] = time % 60;
				} else {
					timeData[1] = 0;
					timeData[2] = time;
				}
			}
		}
		return timeData;
	}
	public String getOverTimeStr(int[] data) {
		String timeStr = null;
		if (data == null) {
			timeStr = "-- : -- : --";
		} else {
			// An all-zero array also shows the placeholder rather than 00：00：00.
			if (data[0] == 0 && data[1] == 0 && data[2] == 0) {
				timeStr = "-- : -- : --";
			} else {
				StringBuffer temp = new StringBuffer();
				for (int i = 0; i < 3; i++) {
					// Each part is zero-padded to two digits and joined with full-width colons, so
					// [1, 2, 5] becomes 01：02：05 and [12, 0, 7] becomes 12：00：07; values of 100 or
					// more keep all their digits.
					if (data[i] > 9) {
						temp.append(data[i]);
						if (i != 2) {
							temp.append("：");
						}
					} else {
						temp.append("0" + data[i]);
						if (i != 2) {
							temp.append("：");
						}
					}
				}
				return temp.toString();
			}
		}
		return timeStr;
	}
	
	class buttonOnClickListener implements View.OnClickListener {
		private int position;

		buttonOnClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// On the player's own row, time under one second sends the event and otherwise shows a
			// notice. Rows of other accounts can be acted on only when heroLockTime is 0. If overTime
			// is null or does not cover position, no time is left, as the placeholder in getView shows.
			if (Metown.Account == HeroModel.itemAccount[position]) {
				if (HeroModel.overTime == null || HeroModel.overTime.length <= position
						|| HeroModel.overTime[position] - HeroModel.timeCount < 1) {
					Screen.addEvent(5, 8503);
				} else {
					QueryBox que = new QueryBox();
					que.setInfo(Screen.getTabsTxtText("1190"));
					que.addItem(8501, Screen.getCmdName(1));
					que.setOnBackPressedCmd(8501);
					HeroModel.push(que);
				}
			} else {
				if (ScreenContainer.heroLockTime == 0) {
					// The clicked row is stored in itemIndex before the event, so the code that
					// handles the event can find it.
					HeroModel.itemIndex = position;
					Screen.addEvent(5, 8502);
				} else {
					QueryBox que = new QueryBox();
					que.setInfo(Screen.getTabsTxtText("1191"));
					que.addItem(8501, Screen.getCmdName(1));
					que.setOnBackPressedCmd(8501);
					HeroModel.push(que);
				}
			}
		}
	}
}
