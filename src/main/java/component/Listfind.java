/*
 * Builds a full-screen find panel out of Android views on top of the list component and keeps its
 * rows in two parallel stores: the SimpleAdapter data in aListItem, and the Item objects in items.
 * Most addItem overloads first write a row's field text into the flat filedArr at
 * itemNum*filedNum. They then fall through to the ten-argument addItem, which copies those fields
 * into a map keyed by listTxt and creates the matching Item, so list position and item index stay
 * equal. finishItem shows the panel; its back, search and row clicks each call addEvent with 5 and
 * a command. The constructor's setNum must come before setFiledNum, because filedArr is sized from
 * totItemNum, and initImage must follow setFiledNum.
 */
package component;

import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import screens.ScreenContainer;

public class Listfind extends List{
	/**
	 * Row-major field text: field i of row r sits at r*filedNum+i, so with filedNum 3, row 2 field
	 * 1 is index 7.
	 */
	public String[] filedArr;
	public int filedNum;
	/**
	 * Per-row image id, written by addImageItem and sized by setNum.
	 */
	short[] ImgID;
	boolean ImageList;
	/**
	 * Per-column flags, sized filedNum by initImage; a set column shows the int in imageId instead
	 * of text from filedArr.
	 */
	boolean[] hasImage;
	int[] imageId;
	
	public byte FiledListType;
	public int[] listId;
	public int listLayoutName;
	public String[] listTxt;
	public int listColLen;
	ListView titleView;
	EditText IVsearch2;
	/**
	 * Set true once finishItem has built the panel, and back to false by the back image and by
	 * destroy.
	 */
	public boolean	initAgain;
	int	findCmd;
	public final static byte LISTFIND_TYPE_FIND = 0;
	/**
	 * Map keys that SimpleAdapter binds to the view ids in List_Find_Id at the same position, so
	 * both arrays must keep the same order and length.
	 */
	public final String[] List_Find_Txt = { "Img_Back", "Img_Show","text_Desc" };
	public final int[] List_Find_Id = { R.id.Img_Back, R.id.Img_Show ,R.id.text_Desc};

	
	/**
	 * clear runs first because it walks items and filedArr, which are then passed to recover.
	 */
	public void destroy(){
		clear();

		ImageList = false;	
		FiledListType = 0;
		filedNum = 0;
		recover(filedArr);
		recover(ImgID);

		recover(hasImage);
		recover(imageId);
		recover(items);
		recover(listTxt);
		recover(listId);

		listLayoutName = 0;
		listColLen = 0;
		titleView = null;
		IVsearch2 = null;
		initAgain = false;			
		findCmd = 0;

	}
	
	/**
	 * setNum(102) allocates items and ImgID for 102 rows; it does this only if 102 is more than
	 * the current items length.
	 */
	public Listfind(byte type){
		initList(type);
		this.iID = 81;
		this.setNum((short) 102);
		this.setPos(LIST_PX, LIST_PY);
		this.setSize(LIST_Width, LIST_Height);
	}
	
	/**
	 * Only LISTFIND_TYPE_FIND sets the columns; any other type leaves listTxt, listId,
	 * listLayoutName and listColLen as they were.
	 */
	public void initList(byte type) {
		super.initList();
		switch (type) {
		case LISTFIND_TYPE_FIND:
			listTxt = List_Find_Txt;
			listId = List_Find_Id;
			listLayoutName = R.layout.list_find;
			listColLen = listTxt.length;
			break;
		}
	}
	
	

	public void setFriendCmd(int cmd) {
		this.findCmd = cmd;
	}
	
	/**
	 * Rebuilds the adapter over the same aListItem so rows added since finishItem are shown;
	 * listView exists only after finishItem.
	 */
	public void updata(){
		listAdapter = new SimpleAdapter(Android_Metown.activity, aListItem, listLayoutName, listTxt,listId);
		listView.setAdapter(listAdapter);	
	}


	
	//开始画控件
	public void finishItem() {	
	
		if(ScreenContainer.isPalyerMedia){
			ScreenContainer.sound.play("uimenu");
		}
		

		// A new ListView is made on each call, so every call adds another panel to the activity.
		listView = new ListView(Android_Metown.activity);
		// A cache colour hint of 0 makes the list's scrolling cache transparent, so the listback
		// drawable stays visible while scrolling.
		listView.setCacheColorHint(0);

		RelativeLayout.LayoutParams screenParm = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		final RelativeLayout screenLay = new RelativeLayout(Android_Metown.activity);
		screenLay.setLayoutParams(screenParm);
		
		LinearLayout.LayoutParams screenBack1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout screenLay1 = new LinearLayout(Android_Metown.activity);
		screenLay1.setLayoutParams(screenBack1);
		screenLay1.setOrientation(LinearLayout.VERTICAL);

		screenLay.addView(screenLay1);
		// swallow clicks so they do not reach views underneath
		screenLay1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});

		// The header, search row and footer are each 65 pixels high, and the list height below is
		// derived from that.
		LinearLayout.LayoutParams back1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 65);
		LinearLayout layBack1 = new LinearLayout(Android_Metown.activity);
		layBack1.setLayoutParams(back1);
		layBack1.setBackgroundResource(R.drawable.listfind0);

        ImageView IVback1 = new ImageView(Android_Metown.activity);
		IVback1.setBackgroundResource(R.drawable.listfind1);
		IVback1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Back sends softRightCmd, empties the adapter rows and takes the whole panel off
				// screen.
				addEvent(5, softRightCmd);
    			if(aListItem != null){
    				aListItem.clear();
    			}
				if(ScreenContainer.isPalyerMedia){
					ScreenContainer.sound.play("uibutton");
				}
				screenLay.removeAllViews();
				detach(screenLay);
				initAgain = false;
			}
		});
		layBack1.addView(IVback1);
		screenLay1.addView(layBack1);

		RelativeLayout.LayoutParams search = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 65);
		RelativeLayout laysearch = new RelativeLayout(Android_Metown.activity);
		laysearch.setLayoutParams(search);
		laysearch.setBackgroundResource(R.drawable.listfind0);
		laysearch.setGravity(Gravity.CENTER);
	
		LinearLayout.LayoutParams search1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout laySearch1 = new LinearLayout(Android_Metown.activity);
		laySearch1.setLayoutParams(search1);
		IVsearch2 = new EditText(Android_Metown.activity);
		IVsearch2.setMinWidth(400);
		MovementMethod movementMethod=new ArrowKeyMovementMethod();
		TransformationMethod  transformationMethod = new SingleLineTransformationMethod();
		IVsearch2.setMovementMethod(movementMethod);
		IVsearch2.setTransformationMethod(transformationMethod);
		IVsearch2.setGravity(Gravity.CENTER);

		TextView IVsearch1 = new TextView(Android_Metown.activity);
		IVsearch1.setBackgroundResource(R.drawable.listfind3);
		IVsearch1.setGravity(Gravity.CENTER);
		IVsearch1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// An empty field sends nothing; otherwise the typed text goes out with findCmd as
				// set by setFriendCmd.
				if(IVsearch2.getText().toString() !=null && IVsearch2.getText().toString().length() != 0){
					if(ScreenContainer.isPalyerMedia){
						ScreenContainer.sound.play("uibutton");
					}
					addEvent(5, findCmd,IVsearch2.getText().toString());
					
				}
			}
		});
		TextView IVsearch3 = new TextView(Android_Metown.activity);
		IVsearch3.setBackgroundResource(R.drawable.listfind2);
		IVsearch3.setGravity(Gravity.CENTER);

		IVsearch3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				IVsearch2.setText("");
				if(ScreenContainer.isPalyerMedia){
					ScreenContainer.sound.play("uibutton");
				}
			}
		});
		
		laySearch1.addView(IVsearch1);
		laySearch1.addView(IVsearch2);
		laySearch1.addView(IVsearch3);
		laysearch.addView(laySearch1);
		screenLay1.addView(laysearch);

		// Screen.Logic_Height minus 195 leaves the list what remains after three 65-pixel bars: 65
		// * 3 = 195.
		RelativeLayout.LayoutParams sa = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, Screen.Logic_Height - 195);
		LinearLayout lay = new LinearLayout(Android_Metown.activity);
		lay.setLayoutParams(sa);
		lay.setBackgroundResource(R.drawable.listback);

		lay.setPadding(5, 5, 5, 5);
		screenLay1.addView(lay);
		
		// The adapter reads aListItem directly, so rows added later are the same map objects the
		// list draws from.
		listAdapter = new SimpleAdapter(Android_Metown.activity, aListItem, listLayoutName, listTxt,listId);
		android.widget.LinearLayout.LayoutParams listParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(listParam);
		listView.setAdapter(listAdapter);
		lay.addView(listView);

		LinearLayout.LayoutParams bottomParm = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 65);
		LinearLayout layBottom = new LinearLayout(Android_Metown.activity);
		layBottom.setLayoutParams(bottomParm);
		layBottom.setBackgroundResource(R.drawable.listfind0);
		ImageView IVbottom = new ImageView(Android_Metown.activity);
		layBottom.addView(IVbottom);
		screenLay1.addView(layBottom);

		
		// addContentView lays the panel over the activity's existing content instead of replacing
		// it.
		Android_Metown.activity.addContentView(screenLay, screenParm);
		
		
		//Event handle
		listView.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// List position equals the index in items because the ten-argument addItem appends
				// to aListItem and items together.
				if (arg2 >= 0 && arg2 < itemNum) {
					
					if(ScreenContainer.isPalyerMedia){
						ScreenContainer.sound.play("uibutton");
					}
					
					addEvent(5, items[arg2].cmd, items[arg2]);
				}
			}
		});


		initAgain = true;
		
	}
	
	
	
	/**
	 * Once itemNum reaches totItemNum the row is dropped silently: nothing is added and itemNum
	 * stays put. Each column takes either the column's image id or filedArr[itemNum*filedNum+i];
	 * for example, with filedNum 3 and itemNum 4 it reads indexes 12 to 14. Negative colours keep
	 * the Item's own colour.
	 */
	public void addItem(int aID, int aCmd, String aName, String aText, String aLable, int aColor, int aRoundColor, Object aParam, int type,Image img){
		if (itemNum < totItemNum) {
			HashMap<String, Object> dataTxt = new HashMap<String, Object>();
			for (int i=0; i<listColLen; i++) {
				if (ImageList && hasImage != null && hasImage[i]) {
					dataTxt.put(listTxt[i], imageId[i]);
				}
				else {
					dataTxt.put(listTxt[i], filedArr[itemNum*filedNum+i]);
				}
			}
			aListItem.add(dataTxt);
			
			if (aLable != null && aLable.length()>0){
	            items[itemNum] = new Item(aCmd, "",aLable, true);
	        } else {
	            items[itemNum] = new Item(aCmd, null, true);
	        }
			
			items[itemNum].setID(aID);
	        items[itemNum].setName(aName);  

			if (aColor>=0){
				items[itemNum].setColor(aColor);
			}
			if (aRoundColor>=0){
				items[itemNum].setRectColor(aRoundColor);
			}
			
			items[itemNum].setParam(aParam);
			items[itemNum].setType(type);
			if(img!=null){
				items[itemNum].setImage(itemNum, img);
			}
			itemNum++;
		}
	}
	
	/**
	 * Only grows: a smaller num keeps the existing arrays and totItemNum, while a larger one
	 * discards every stored Item and image id.
	 */
	public void setNum(short num) {
		if (num > (items==null ? 0 : items.length)) {
			totItemNum = num;
			items = null;
			ImgID = null;
			items = new Item[num];
			ImgID = new short[num];
		}
		
	}
	
	public void setFiledNum(int aNum){
		filedNum = aNum;
		// Room for 100 rows, or totItemNum rows if more, of filedNum fields each, plus one row for
		// the text that addItem writes before it drops a row past totItemNum.
		filedArr = new String[filedNum*(Math.max(100, totItemNum)+1)];
	}
	private void setTitle(String[] aStr){
		hasCaption = true;
		titleView = new ListView(Android_Metown.activity);
		
		ArrayList<HashMap<String, Object>> aListItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> dataTxt = new HashMap<String, Object>();
		for (int i=0; i<listColLen; i++) {
			if (ImageList && hasImage != null && hasImage[i]) {
				dataTxt.put(listTxt[i], 0);
			}
			else {
				dataTxt.put(listTxt[i], aStr[i]);
			}
		}
		aListItem.add(dataTxt);
		SimpleAdapter listAdapter = new SimpleAdapter(Android_Metown.activity, aListItem, listLayoutName, listTxt, listId);
		titleView.setBackgroundResource(R.drawable.listviewback);
		titleView.setAdapter(listAdapter);
	}
	/**
	 * Fields are copied only when aText has exactly filedNum entries; otherwise the row's slots
	 * keep whatever they held (null after clear). With filedNum 0 nothing is added at all.
	 */
	public void addItem(int aId, String[] aText, int aCmd, Object ob){
		if (filedNum>0){
			if (aText.length == filedNum) {
				for (int i=0; i<aText.length; i++){
					filedArr[itemNum * filedNum + i] = aText[i];
				}
			}
			addItem(null, aId, null, aCmd, -1, ob);
		}
	}
	
	/**
	 * Colours the outline with getUiModColor(13) and passes no label or image.
	 */
	public void addItem(String aName, int aID , String aText, int aCmd,  int aColor, Object aParam){
		addItem(aID, aCmd, aName, aText, null, aColor, getUiModColor(13), aParam, 0, null);
	}
	public void addItem(int aId, String aName, String[] aText ,int aCmd, int aColor, Object ob) {
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}
			}
			addItem(aName, aId, null, aCmd, aColor, ob);
		}
	}
	public void addItem(int aId, String aName, String[] aText ,int aCmd, Object ob){
		if (filedNum>0){
			if (aText.length == filedNum) {
				for (int i=0; i<aText.length; i++){
					filedArr[itemNum * filedNum + i] = aText[i];
				}
			}
			addItem(aName, aId, null, aCmd, 0, ob);
		}
	}

	/**
	 * Fills only the row's first field; any other fields of the row keep their old values.
	 */
	public void addItem(int aId, String aName, String aText ,int aCmd, int aColor, Object ob) {
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;
			addItem(aName, aId, null, aCmd, aColor, ob);
		}
	}

	public void addItem(int aId, String aName, String aText ,int aCmd, Object ob) {
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;
			addItem(aName, aId, aText, aCmd, -1, ob);
		}
	}
	
	public void addItem(int aId, String aName, String aText, int aCmd, int aColor, int imgID, Object ob){
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;
			addItem(aName, aId, null, aCmd, aColor, ob);
		}
	}
	/**
	 * Delegates to the five-argument addItem, so no parameter object is attached to the row.
	 */
	public void addItem(int aId, String aName, String aText, int aCmd, int aColor) {
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;
			addItem(aName, aId, null, aCmd, aColor);
		}
	}
	public void addItem(int aID, int aCmd, String aName, String aText, int aColor, int aRoundColor, Object aParam){
		addItem(aID, aCmd, aName, aText, null, aColor, aRoundColor, aParam, 0, null);
	}

	/**
	 * Passes bColor through as the outline colour instead of getUiModColor(13).
	 */
	public void addItem(int aId, String aName, String[] aText,  int aCmd, int aColor, int bColor, Object ob){
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}
			}
			addItem(aId, aCmd, aName, null, aColor, bColor, ob);
		}
	}
	public void addItem(int aId, String aName, String[] aText,  int aCmd, int aColor) {
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}
			}
			addItem(aName, aId, null, aCmd, aColor);
		}
	}
	public void addItem(String aName, int aID , String aText, 
			int aCmd,  int aColor) {
		addItem(aID, aCmd, aName, aText, null, aColor, getUiModColor(13), null, 0, null);
	}

	
	public void addItem(int aId, String aName, String[] aText ,int aCmd) {
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}
			}
			addItem(aName, aId, null, aCmd, -1);
		}
	}
	
	/**
	 * mark reaches the core as aText and does not set the row's label.
	 */
	public void addItem(int aId, String aName, String[] aText ,int aCmd, int aColor, String mark){
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}
			}
			addItem(aName, aId, mark, aCmd, aColor);
		}
	}
	
	public void addImageItem(int aId, String aName, String aText ,int aCmd, int aColor, 
			short aImageID, Object parm) {
		if (filedNum>0){
			int before = itemNum;
			filedArr[itemNum*filedNum] = aText;
			addItem(aName, aId, null, aCmd, aColor, parm);
			// Only when addItem advanced itemNum is itemNum-1 the row just added.
			if (itemNum > before) {
				ImgID[itemNum-1] = aImageID;
			}
		}
	}
	
	/**
	 * Both arrays are indexed by column and sized from filedNum, so this must follow setFiledNum.
	 */
	public void initImage(){
		ImageList = true;
		hasImage = new boolean[filedNum];
		imageId = new int[filedNum];
	}
	/**
	 * Only marks column index as an image column; the img array is not stored.
	 */
	public void addImage(int index, Image[] img) {
		hasImage[index] = true;
	}

	/**
	 * index is not read, so every row shows the same id for that column.
	 */
	public void setImageId(int filedIndex, int index, int id) {
		imageId[filedIndex] = id;
	}
	public int getImageId(int filedIndex, int index) {
		return imageId[filedIndex];
	}
	
	/**
	 * Changes only filedArr; the adapter maps were built when the row was added, so the visible
	 * text stays the same until the row is added again.
	 */
	public void setText(int index, String[] aText){
		for (int i=0; i<aText.length; i++) {
			filedArr[filedNum*index+i] = aText[i];
		}
	}
	public void setText(int index,String aText){
		for (int i=0; i<1; i++) {
			filedArr[filedNum*index+i] = aText;
		}
	}
	/**
	 * Returns the stored text, not what the list shows, which may differ after setText or setItem.
	 */
	public String getText(int index,int select){
		return filedArr[filedNum * index + select];
	}
	/**
	 * The outer colour goes to setColor and the inner to setRectColor; a negative value leaves
	 * that colour unchanged.
	 */
	public void setItemColor(int index,  int aInColor, int aOutColor) {
        if (index >= 0 && index < itemNum) {
            if (aOutColor>=0) {
                items[index].setColor(aOutColor);
            }
            if (aInColor>=0) {
                items[index].setRectColor(aInColor);
            }
        }
	}
	/**
	 * aNewCmd of -1 is stored as a command, so pass -2 or lower to keep the old one; aId and
	 * aColor are skipped when negative, and aName when null.
	 */
	public void setItem(int index,  String aName, int aId, String[] aText, int aNewCmd, int aColor) {
		if (index >= 0 && index < itemNum) {
            if (aName != null) {
                items[index].setName(aName);
            }
            if (aId>=0){
            	 items[index].setID(aId);
            }
            if(aText != null){
            	for (int i=0; i<aText.length; i++) {
	    			filedArr[filedNum*index+i] = aText[i];
	    		}
            }
            if (aNewCmd>=-1) {
                 items[index].setCMD(aNewCmd);
            }
            if (aColor>=0) {
                items[index].setColor(aColor);
            }
        }
	}

	public void render(Graphics g) {
	}
	/**
	 * Empties both row stores and nulls filedArr's slots but keeps its length. Setting filedNum to
	 * 0 makes the filedNum-checking addItem overloads do nothing until setFiledNum is called
	 * again.
	 */
	public void clear() {
		
		if(aListItem != null){
			aListItem.clear();
		}
		
		for (int i = 0; i < totItemNum; i++) {
			items[i] = null;
		}
		itemNum = 0;
		if (filedArr != null){
			for(int i = filedArr.length -1; i >= 0 ;i--){
				filedArr[i] = null;
			}	
		}
		hasCaption = false;
		filedNum = 0;
		
		bCursorListener = false;	
	}
}
