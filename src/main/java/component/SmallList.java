/*
 * Shows a 300x360 popup list as Android views laid over the game screen. setPos clamps the
 * position into the logical width, and finishItem builds the nested layouts. The nesting is
 * screen, then logic, then background, then inner background, holding a tab row and a list area
 * with an optional caption and a ListView. finishItem also wires the click listeners and attaches
 * the tree to the activity. A tap outside the background closes the list and sends softRightCmd. A
 * list tap sends the item's command, and tab buttons send their own commands. For FiledListType 1
 * and 2, iDefaultSelect is applied as the ListView selection when the list is built and in updata.
 */
package component;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import midlet.Metown;

import screens.ScreenContainer;

public class SmallList extends FiledList{
	public static final int WIDTH = 300;
	public static final int HEIGHT = 360;
	/**
	 * Shared with setPos, which writes margins into it, so a position set before finishItem is
	 * kept; initBackLay copies x and y into it as well.
	 */
	RelativeLayout.LayoutParams backParm = new RelativeLayout.LayoutParams(WIDTH, HEIGHT);//背景图片;
	public int iDefaultSelect;
	public SmallList(byte ID){
		super(ID);
	}
	
	
    /**
     * Only stores the position; it reaches the ListView when finishItem or updata runs with
     * FiledListType 1 or 2.
     */
    public void setSelection(int position) {
		iDefaultSelect = position;
	}


	public RelativeLayout initBackLay() {
		RelativeLayout backLay = new RelativeLayout(Android_Metown.activity);
		backParm.leftMargin = x;
		backParm.topMargin = y;
		backLay.setLayoutParams(backParm);
		backLay.setBackgroundResource(R.drawable.listback2);
		backLay.setPadding(10, 10, 10, 10);
		return backLay;
	}
    
    /**
     * A zero or negative ax gives x = 0, and a zero or negative ay leaves y unchanged. x is then
     * pulled left so the right edge fits: with Logic_Width 480 and ax 250, 250+300 > 480, so x
     * becomes 180.
     */
    public void setPos(int ax,int ay){
    	if(ax > 0 ){
    		x = ax;
    	}else{
    		x = 0;
    	}
    	if(ay > 0){
    		  y=ay;
    	}
    	if(this.x+WIDTH > Screen.Logic_Width){
    		x = Screen.Logic_Width - WIDTH;
    	}
    	
    	if(backParm!=null){
    		backParm.leftMargin = x;
    	}
    	if(backParm!=null){
    		backParm.topMargin = y;
    	}
    }


	public LinearLayout initBack1Lay() {
		RelativeLayout.LayoutParams back1Parm = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout back1Lay = new LinearLayout(Android_Metown.activity);
		back1Lay.setLayoutParams(back1Parm);
		back1Lay.setOrientation(LinearLayout.VERTICAL);
		back1Lay.setPadding(6, 0, 6, 12);
		back1Lay.setBackgroundResource(R.drawable.listback1);
		return back1Lay;
	}
	/**
	 * The whole build runs inside one try, so an exception is only logged and the tree may be
	 * partly built and never attached to the activity.
	 */
	public void finishItem() {
		try {
	
			if(ScreenContainer.isPalyerMedia){
				ScreenContainer.sound.play("uimenu");
			}
			screenLay = initScreenLay();
			logicLay = initLogicLay();
			screenLay.addView(logicLay);
			backLay = initBackLay();
			logicLay.addView(backLay);
			back1Lay = initBack1Lay();
			backLay.addView(back1Lay);
			int TabHeight = 56;
 			tabLay = initTabLay(TabHeight);
 			back1Lay.addView(tabLay);
  			tabbuttonLay = new LinearLayout(Android_Metown.activity);
 			// Tab buttons go into a bottom-left row with 10 px left padding; null slots are
 			// skipped.
 			if(hasTabButton){
 	 			LinearLayout.LayoutParams tabButtonParams = new LinearLayout.LayoutParams(
 	 					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
 	 			tabbuttonLay.setLayoutParams(tabButtonParams);
 	 			tabbuttonLay.setGravity(Gravity.BOTTOM | Gravity.LEFT);
 	 			tabbuttonLay.setPadding(10, 0, 0, 0);
 				for( int i = 0; i < iTabNum; i++){
	 				if(tabButtonLay[i]!=null){
 		 				tabbuttonLay.addView(tabButtonLay[i]);
	 				}
	 			}
	 			tabLay.addView(tabbuttonLay);
	 			if(ScreenContainer.isPalyerMedia){
					ScreenContainer.sound.play("uibutton");
				}
   			}
	   		listLay = initListLay();
			listLay.setBackgroundResource(R.drawable.listback3);
	 		back1Lay.addView(listLay);
	   			// The caption view sits above the ListView inside the vertical list area.
	   			if (hasCaption)// 需要显示标题
			{
	   				titleView.setAdapter(titleAdapter);
	   				listLay.setOrientation(LinearLayout.VERTICAL);
	   				listLay.addView(titleView);
			}
	 		eAdapter = new EfficientAdapter(Android_Metown.activity);
			listView = new ListView(Android_Metown.activity);
 			LinearLayout.LayoutParams listViewParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
 			listView.setLayoutParams(listViewParam);
			listView.setAdapter(eAdapter);
			// A cache colour hint of 0 lets the drawable background show through while the list
			// scrolls.
			listView.setCacheColorHint(0);
			Drawable db = List.loadImageDrawable("line");
			listView.setDivider(db);
			listView.setSelector(R.layout.timer_list_selector);
			listLay.addView(listView);
			
   			switch (FiledListType) {
			case 1: case 2:
				listView.setSelection(iDefaultSelect);
				break;
			}
   			for (int i = 0; i< iTabNum; i++){
	   			if(tabButtonLay[i]!=null){
		   			// The tab index is taken from v.getId(), so each button's view id must equal
		   			// its index into iTabButtonCmd and iTabButtonObj. When tabClose is set, the
		   			// list items are cleared and the views are removed and detached before the
		   			// event is sent.
		   			tabButtonLay[i].setOnClickListener(new View.OnClickListener() {			
		   				@Override
						public void onClick(View v) {
		   					if(tabClose){
		   						if(aListItem!=null){
				   				for( int i=0; i < aListItem.length; i++ ){
				   					if(aListItem[i]!=null){
				   						aListItem[i].clear();
				   					}
				   				}
				   			}
		   						screenLay.removeAllViews();
								detach(screenLay);
		   						initAgain = false;
		   					}
		   					if(ScreenContainer.isPalyerMedia){
								ScreenContainer.sound.play("uibutton");
							}
		   					int index =	v.getId() ;
		   					setTabIndex(index);
				   			updateTabIndex();
				   			addEvent( 5, iTabButtonCmd[index], iTabButtonObj[index]);
						}
		   			});
	   			}
	   		}
			// Fires for taps that miss the background, because backLay consumes its own clicks. It
			// clears the items, empties screenLay and sends softRightCmd.
			logicLay.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(aListItem!=null){
			   				for( int i=0; i < aListItem.length; i++ ){
			   					if(aListItem[i]!=null){
			   						aListItem[i].clear();
			   					}
			   				}
			   			}
						screenLay.removeAllViews();
						initAgain = false;
						if(ScreenContainer.isPalyerMedia){
							ScreenContainer.sound.play("uibutton");
			 			}		
			   			addEvent( 5, softRightCmd);
					}
			});
			// The empty listener makes backLay clickable, so taps inside the panel do not fall
			// through to logicLay and close the list.
			backLay.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					
				}
				
			});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
						// 只处理已有的选项
						if(arg2>=0 && arg2<itemNum){
						curItemIndex = arg2; //记录为当前选择项
						addEvent(5, items[arg2].cmd, items[arg2]);
						// The list closes only when clickClose is set and the command is positive;
						// a command of 0 or less leaves it open after sending the event.
						if (clickClose && items[arg2].cmd > 0) {
			   				if(aListItem!=null){
				   				for( int i=0; i < aListItem.length; i++ ){
				   					if(aListItem[i]!=null){
				   						aListItem[i].clear();
				   					}
				   				}
				   			}
			   			screenLay.removeAllViews();		
			   			initAgain = false;
			   			}
						switch (FiledListType) {
						case 1: case 2:
							// Remembered so that the next build or updata restores this row as the
							// selection.
							iDefaultSelect = arg2;
								
							break;
						}
							if(ScreenContainer.isPalyerMedia){
								ScreenContainer.sound.play("uibutton");
							}
					}
				}
		
			});
			
			switch (FiledListType) {
			case 1: case 2:
				listView.setSelection(iDefaultSelect);
				break;
			}
		 	// Marks the tree as built; each close path sets initAgain back to false.
		 	initAgain = true;
		RelativeLayout.LayoutParams listPalayParm = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			Android_Metown.activity.addContentView(screenLay, listPalayParm);
			if(hasTabButton){
				updateTabIndex();
			}
			
			Metown.getCanvas().setOnLoadingRet(false);
		} catch (Exception e) {
			Log.e("*****************************************", "@@@@@@@@@@@@@@@@@@@@@@@@"+e.toString());
		}
	}
	
	public void updata(){
		super.updata();
		switch (FiledListType) {
		case 1: case 2:
			listView.setSelection(iDefaultSelect);
			break;
		}
		Metown.getCanvas().setOnLoadingRet(false);
	}
	/**
	 * Does nothing without tab buttons, with only a back tab, or when iTabIndex is outside
	 * tabButtonLay. The selected tab gets 94x44 with 3 px margins and the others get 82x34 with 10
	 * px margins. Tab 0 uses slisttab0/1 and every other tab uses slisttab2/3.
	 */
	public void updateTabIndex(){
  		if(hasTabButton && !hasOnlyBackTab){	
  			if(tabButtonLay==null  || iTabIndex < 0 || iTabIndex >= tabButtonLay.length){
  				return;
  			}

  			Drawable Backpack0 = List.loadImageDrawable("slisttab2");
  			Drawable Backpack1 = List.loadImageDrawable("slisttab3");
  			
  			Drawable shop0 = List.loadImageDrawable("slisttab0");
  			Drawable shop1 = List.loadImageDrawable("slisttab1");
  			LinearLayout.LayoutParams layParm = new LinearLayout.LayoutParams(82,34);
  			LinearLayout.LayoutParams layParm1 = new LinearLayout.LayoutParams(94,44);
  			for(int i = 0; i < this.tabButtonLay.length; i++){
  				if(tabButtonLay[i]!=null){
  					if(iTabIndex == i){
  						layParm1.rightMargin = 3;
  						layParm1.leftMargin = 3;
						tabButtonLay[i].setBackgroundDrawable( i==0 ? shop0: Backpack0);
						tabButtonLay[i].setLayoutParams(layParm1);
  					}else{
  						layParm.rightMargin = 10;
  						layParm.leftMargin = 10;
						tabButtonLay[i].setBackgroundDrawable( i==0 ?  shop1: Backpack1);
						tabButtonLay[i].setLayoutParams(layParm);
  					}
  				}
  			}
  		}
  	}
}
