/*
 * Shows a game list screen with Android views. Each row's column texts sit in the flat array
 * filedArr, are copied into key/value row maps grouped per tab in aListItem, and are drawn by the
 * inner BaseAdapter, which inflates the layout chosen for the list type and binds each column by
 * view id. The calls run in this order: a constructor and initList(byte) pick the columns and
 * layout, setNum and setFiledNum size the arrays, and the addItem overloads store texts and create
 * one Item per row. After that, finishItem builds the view tree and click listeners, which post
 * events through addEvent, and updata rebuilds the adapter after the data changes. clear and
 * clearData empty the rows so the screen can be filled again.
 */
package component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class FiledList extends List
{
//	--------------------------------------------------------------------------------------------------
	//个人资料列表
	public static final byte FILEDLIST_TYPE_FRIEND=0;//好友列表
	public static final byte FILEDLIST_TYPE_MUCK=1;//除草列表
	public static final byte FILEDLIST_TYPE_YARD=2;//庭院列表
	public static final byte FILEDLIST_TYPE_BILLBOARD=3;//公告榜列表
	public static final byte FILEDLIST_TYPE_PETSPORT=4;//运动
	public static final byte FILEDLIST_TYPE_SHOUHUO=5;//收获
	
	/**
	 * Set by initList(byte) to one of the FILEDLIST_TYPE constants; any other value matches no
	 * case and leaves aListItem, listTxt and listId as they were.
	 */
	public byte FiledListType;
	//--------------------------------------------------------------------------------------------------
	// 元素各项类型
	public static final byte TYPE_ITEM_TEXT=0;	// 文字 
	public static final byte TYPE_ITEM_IMAGE=1;	// 图片 
	public static final byte TYPE_ITEM_EDIT=2;	// 输入框 
	
	/**
	 * Set only by setTitle(String); finishItem adds the title layer only when it is true.
	 */
	public boolean hasTitle;
	/**
	 * Row-map keys, matched by index with listId and itemType; initList(byte) sets listColLen to
	 * its length.
	 */
	public String[] listTxt;//文字键值
	public int[] listId;//层id
	/**
	 * Supplied by setFiledNum and read for column indexes 0 to listColLen-1, so it needs at least
	 * listColLen entries.
	 */
	byte[] itemType;//每列元素类型
	public int listColLen;//列元素个数
	/**
	 * One image per column rather than per row, so every row added after setImageId shows the same
	 * bitmap in that column.
	 */
	Image[] listImg;//图片列表
	/**
	 * Sized to totItemNum by setNum and written only by addImageItem.
	 */
	short[] ImgID;//图片编号
	public int listLayoutName;//布局id
	
	/**
	 * Row-major texts: column c of row r sits at r*filedNum+c; with filedNum 4, row 2 column 1 is
	 * slot 9.
	 */
	public String[] filedArr;
	public int filedNum;
	//--------------------------------------------------------------------------------------------------
//	
	ArrayList<HashMap<String, Object>>[] aListItem;
		
	/**
	 * One-row adapter built by setTitle(String[]); finishItem and updata attach it to titleView
	 * only when hasCaption is set.
	 */
	SimpleAdapter titleAdapter;
	ListView titleView;
	String titleStr;
//	--------------------------------------------------------------------------------------------------
//	 个人资好友列表表
	public final String[] List_Friend_Txt = { "Img_Sex","Img_State", "text_Name","text_Level" };
	/**
	 * Matched by index with List_Friend_Txt: the value stored under key i is bound to the view
	 * with id i, and each Txt/Id pair below works the same way.
	 */
	public final int[] List_Friend_Id = {R.id.Img_Sex,R.id.Img_State,R.id.text_Name,R.id.text_Level};
//	--------------------------------------------------------------------------------------------------
//	 
	public final String[] List_Yard_Txt = { "Img_Back", "Img_Show", "text_Name","text_Output","Img_Time","text_Time","Img_Money","text_Money","text_Exp" };
	public final int[] List_Yard_Id = {R.id.Img_Back,R.id.Img_Show,R.id.text_Name,R.id.text_Output,R.id.Img_Time,R.id.text_Time,R.id.Img_Money,R.id.text_Money,R.id.text_Exp};
	
	//--------------------------------------------------------------------------------------------------
//	
	public final String[] List_Billboard_Txt = { "text_bill", "text_name","text_Level"};
	public final int[] List_Billboard_Id = {R.id.text_bill,R.id.text_name,R.id.text_Level};
	
//--------------------------------------------------------------------------------------------------
//	
	public final String[] pet_Sport_Txt = { "Img_Back", "Img_Show", "text_Desc","petSport_button"};
	public final int[] pet_Sport_Id = {R.id.Img_Back,R.id.Img_Show,R.id.text_Desc,R.id.petSport_button};
	
//--------------------------------------------------------------------------------------------------
//	
	public final String[] pet_Muck_Txt = { "Img_Back", "Img_Show", "text_Name","Img_Money","text_Money","text_Effect"};
	public final int[] pet_Muck_Id = {R.id.Img_Back,R.id.Img_Show,R.id.text_Name,R.id.Img_Money,R.id.text_Money,R.id.text_Effect};

//--------------------------------------------------------------------------------------------------
//		
	public final String[] List_Shouhuo_Txt = { "Img_Back","Img_Show", "text_Desc","text_Name"};
	public final int[] List_Shouhuo_Id = {R.id.Img_Back,R.id.Img_Show,R.id.text_Desc,R.id.text_Name};
	
	/**
	 * Set to true only by the sized constructor, within this class.
	 */
	public boolean hasChange;

//--------------------------------------------------------------------------------------------------
//	
	//个人资料列表
	public FiledList(){
		iID=81;
		// Reserves 100 item slots; setNum only ever grows the arrays, so this takes effect only
		// when items holds fewer slots.
		setNum((short) 100);
		setPos(LIST_PX,LIST_PY);		
		setSize(LIST_Width, LIST_Height);
		// This is the inherited no-argument initList, so no column set, layout or aListItem is
		// chosen here.
		initList();
	}
	
	//个人资料列表
	public FiledList(byte iType){
		iID=81;
		setNum((short) 102);
		setPos(LIST_PX,LIST_PY);		
		setSize(LIST_Width, LIST_Height);
		// Picks the columns, layout and tab row lists for iType.
		initList(iType);
	}
	public FiledList(int px,int py){		
		hasChange=true;
		setNum((short) 102);
		// Subtraction binds tighter than the shift, so this centres the box: a logical width of
		// 480 with px 400 gives x = 40.
		setPos(Logic_Width-px>>1,Logic_Height-py>>1);
		setSize(px, py);
	}
	/**
	 * Drops the adapter and title views, so setItemText and getItemText have no adapter until
	 * finishItem or updata makes a new one.
	 */
	public void destroy()
	{
		filedNum=0;
		eAdapter=null;
		
		titleView=null;
		titleAdapter=null;
		listLayoutName=0;
		listColLen=0;
		recover(List_Friend_Txt);
		recover(List_Friend_Id);
		recover(List_Yard_Txt);
		recover(List_Yard_Id);
		recover(List_Billboard_Txt);
		recover(List_Billboard_Id);
		recover(pet_Sport_Txt);
		recover(pet_Sport_Id);
		recover(listId);
		recover(listTxt);
		recover(filedArr);
		recover(ImgID);
		recover(itemType);
		recover(listImg);
		recover(items);
		recover(aListItem);
		
	}
	/**
	 * Inflates a new row view on every getView call and records each bound row's column views in
	 * the view map. getItemText, setItem and updateEditText later reach those views through that
	 * map.
	 */
	protected class EfficientAdapter extends BaseAdapter {
	
		private LayoutInflater mInflater;
		// The rows as they stand when the adapter is made on the UI thread. The game thread
		// clears and refills aListItem for the next page while the ListView may be laying out.
		private ArrayList<HashMap<String, Object>>[] rows;
	
		public EfficientAdapter(Context context) {
	
			mInflater = LayoutInflater.from(context);
			// clone copies the array of list references, and the loop then gives each slot a new
			// list holding the same row maps. Clearing aListItem therefore leaves this adapter's
			// rows in place, while changes made inside a row map still show through.
			rows = aListItem.clone();
			for (int i = 0; i < rows.length; i++)
				rows[i] = new ArrayList<HashMap<String, Object>>(aListItem[i]);
		}
		/**
		 * Maps position to a map from column key to view; a later getView for the same position
		 * replaces the entry.
		 */
		HashMap view=new HashMap();
		@Override
		public int getCount() {
			int index=0;
			// A single-list type always uses list 0; multi-tab types read iTabIndex at call time,
			// so a tab change alters the count without rebuilding the rows.
			if(aListItem.length!=1){
				index=iTabIndex;
			}
			return rows[index].size();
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
			{
				HashMap colView=new HashMap();
				int iIndex=0;
				if(aListItem.length!=1){
					iIndex=iTabIndex;
				}
				// A new view is inflated each time, so the views stored in the view map belong to
				// the most recent bind of each position.
				View view = mInflater.inflate(listLayoutName, null);
		
				String key;
				
				// First pass: looks up each column's view by id and keys it by column name. Edit
				// columns also get a key listener.
				for (int i = 0; i < listColLen; i++) {
					switch (itemType[i]) {
					case TYPE_ITEM_TEXT:
						colView.put(listTxt[i], (TextView) view.findViewById(listId[i]));
						break;
					case TYPE_ITEM_IMAGE:
						colView.put(listTxt[i], (ImageView) view.findViewById(listId[i]));
						break;
					case TYPE_ITEM_EDIT:
						final int index=position;
						final String key1=listTxt[i];
						EditText et=(EditText) view.findViewById(listId[i]);
						et.setOnKeyListener(new View.OnKeyListener(){
	
							@Override
							public boolean onKey(View v, int keyCode, KeyEvent event) {
								// Returning false leaves the key event unconsumed, so the EditText
								// still handles the key normally.
								EfficientAdapter.this.updateEditText(index,key1, ((EditText)v).getText().toString().trim());
								return false;
							}
							
						});
						colView.put(listTxt[i], et);
						break;	
					}
				}
				// Second pass: copies each non-empty value from the snapshot row into its view
				// through addItem.
				for (int i = 0; i < listColLen; i++) {
					key = listTxt[i];
					switch (itemType[i]) {
					case TYPE_ITEM_TEXT:					
						// Text and edit columns are cast to String, so the row map must hold a
						// String or null for each of them. An empty or missing string leaves the
						// inflated view's own text in place.
						if (rows[iIndex].get(position).get(key)!=null && ((String) rows[iIndex].get(position).get(key)).length()>0){
							addItem(position,colView,key,TYPE_ITEM_TEXT,(String) rows[iIndex].get(position).get(key));
						}
						break;
					case TYPE_ITEM_IMAGE:					
						// The bitmap here was taken from listImg when the row was added; a column
						// with no image stored keeps the layout's own picture.
						if (rows[iIndex].get(position).get(key)!=null){
							addItem(position,colView,key,TYPE_ITEM_IMAGE,(Bitmap) rows[iIndex].get(position).get(key));
						}
						break;
					case TYPE_ITEM_EDIT:					
						if (rows[iIndex].get(position).get(key)!=null && ((String) rows[iIndex].get(position).get(key)).length()>0){
							addItem(position,colView,key,TYPE_ITEM_EDIT,(String) rows[iIndex].get(position).get(key));
						}
						break;		
					}
				}
		
				return view;
			}
			

		}
		public String getItemText(int position, String key, byte type) {
			// Returns "" when the position is negative, the key is null, or that row has no stored
			// views. An image column hits the final return "".
			if (position < 0 || key==null) {
				return "";
			}
			HashMap data=(HashMap) view.get(new Integer(position));
			Object objView;
			if(data!=null){
				objView=data.get(key);
				
			}
			else{
				return "";
			}
			// The type argument, not the stored view, picks the cast, so it has to match the
			// column's real kind.
			switch (type) {
			case TYPE_ITEM_TEXT:
				return (String) ((TextView) objView).getText();
			case TYPE_ITEM_EDIT:				
				return ((EditText) objView).getText().toString();
	
			}
			return "";
		}	
		/**
		 * Requires that getView has already bound this position, since the view map is read
		 * without a null check; the stored view is cast to EditText.
		 */
		public void  setItem(int position, String key, byte type,Object obj) {
			HashMap hm=(HashMap) view.get(new Integer(position));
			EditText objView=(EditText) hm.get(key);
			objView.setText((String)obj);
		}	
		/**
		 * Copies the trimmed text from the listener's view into the EditText now stored for this
		 * position. That can be a different instance, because each getView call inflates a new
		 * row. When it is the same instance the trimmed texts match and nothing is set.
		 */
		public void  updateEditText( int position, String key,String text) {
			HashMap data=(HashMap) view.get(new Integer(position));
			Object objView;
			if(data!=null){
				objView=data.get(key);
				if (!((EditText) objView).getText().toString().trim().equals(text)) ((EditText) objView).setText(text);
			}
			
		}
		/**
		 * Text values pass through GraphicsUtil.setTextColor before display. The column map is
		 * registered under the position only when some column has a value, so a row whose every
		 * column is null or empty is never registered, and getItemText returns "" for it.
		 */
		public void addItem(int position,HashMap colView,String key,byte type,Object obj){
			Object objView=colView.get(key);			
			switch (type) {
			case TYPE_ITEM_TEXT:
				((TextView) objView).setText(GraphicsUtil.setTextColor((String)obj));
				break;
			case TYPE_ITEM_IMAGE:
				((ImageView) objView).setImageBitmap(((Bitmap)obj));
				break;
			case TYPE_ITEM_EDIT:
				((EditText) objView).setText((String)obj);
				break;
			}
			view.put(new Integer(position), colView);
						
			
		}
		/**
		 * Same binding as addItem, but text is set exactly as given, without going through
		 * GraphicsUtil.setTextColor.
		 */
		public void setItem(int position,HashMap colView,String key,byte type,Object obj){
			Object objView=colView.get(key);			
			switch (type) {
			case TYPE_ITEM_TEXT:
				((TextView) objView).setText((String)obj);
				break;
			case TYPE_ITEM_IMAGE:
				((ImageView) objView).setImageBitmap(((Bitmap)obj));
				break;
			case TYPE_ITEM_EDIT:
				((EditText) objView).setText((String)obj);
				break;
			}
			view.put(new Integer(position), colView);
						
			
		}	
		
	}
	EfficientAdapter eAdapter;
	
	/**
	 * Friend, billboard, pet sport and harvest lists get one row list. Muck and yard lists get
	 * two, one per tab, and addItem fills the one named by iTabIndex.
	 */
	public void initList(byte aFiledListType) {
		super.initList();
		FiledListType=aFiledListType;
		switch (FiledListType) {

		case FILEDLIST_TYPE_FRIEND:
			aListItem = (ArrayList<HashMap<String, Object>>[]) new ArrayList<?>[1];
			aListItem [0]= new ArrayList<HashMap<String, Object>>();
			listTxt=List_Friend_Txt;
			listId=List_Friend_Id;
			listLayoutName=R.layout.list_friend;
			// The column count comes from the keys, so the itemType passed to setFiledNum and the
			// caption strings must cover this many columns.
			listColLen=listTxt.length;
			break;
		case FILEDLIST_TYPE_MUCK:
			aListItem = (ArrayList<HashMap<String, Object>>[]) new ArrayList<?>[2];
			aListItem [0]= new ArrayList<HashMap<String, Object>>();
			aListItem [1]= new ArrayList<HashMap<String, Object>>();
			listTxt=pet_Muck_Txt;
			listId=pet_Muck_Id;
			listLayoutName=R.layout.list_muck;
			listColLen=listTxt.length;
			break;
			
		case FILEDLIST_TYPE_YARD:
			aListItem = (ArrayList<HashMap<String, Object>>[]) new ArrayList<?>[2];
			aListItem [0]= new ArrayList<HashMap<String, Object>>();
			aListItem [1]= new ArrayList<HashMap<String, Object>>();
			listTxt=List_Yard_Txt;
			listId=List_Yard_Id;
			listLayoutName=R.layout.list_yard;
			listColLen=listTxt.length;
			break;
		case FILEDLIST_TYPE_BILLBOARD:
			aListItem = (ArrayList<HashMap<String, Object>>[]) new ArrayList<?>[1];
			aListItem [0]= new ArrayList<HashMap<String, Object>>();
			listTxt=List_Billboard_Txt;
			listId=List_Billboard_Id;
			listLayoutName=R.layout.list_billboard;
			listColLen=listTxt.length;
			break;
		case FILEDLIST_TYPE_PETSPORT:
			aListItem = (ArrayList<HashMap<String, Object>>[]) new ArrayList<?>[1];
			aListItem [0]= new ArrayList<HashMap<String, Object>>();
			listTxt=pet_Sport_Txt;
			listId=pet_Sport_Id;
			listLayoutName=R.layout.petsportlist;
			listColLen=listTxt.length;
			break;
		case FILEDLIST_TYPE_SHOUHUO:
			aListItem = (ArrayList<HashMap<String, Object>>[]) new ArrayList<?>[1];
			aListItem [0]= new ArrayList<HashMap<String, Object>>();
			listTxt=List_Shouhuo_Txt;
			listId=List_Shouhuo_Id;
			listLayoutName=R.layout.list_shouhuo;
			listColLen=listTxt.length;
			break;
			
		}

	}

	/**
	 * Meant to run after the columns, rows and any title or caption are set, because the adapter
	 * takes a snapshot of the rows here. Any exception is only logged, leaving the tree partly
	 * built.
	 */
	public void finishItem() {
		try {			
			if(ScreenContainer.isPalyerMedia){
				ScreenContainer.sound.play("uimenu");
			}	
			listView = new ListView(Android_Metown.activity);
			listView.setCacheColorHint(0x000000);
			screenLay = initScreenLay();
			logicLay = initLogicLay();					
	
			screenLay.addView(logicLay);
			
			backLay = initBackLay();
			logicLay.addView(backLay);
			
			// hasOnlyBackTab picks the background variant and whether the tab layer sits inside it
			// or beside it.
			if(hasOnlyBackTab){
				back1Lay=initBack1Lay();//只有tab背景
			}
			else{
				back1Lay=initBack2Lay();//有tab和列表背景
			}
			backLay.addView(back1Lay);
			
			int TabHeight=51;//tab高度
			tabLay = initTabLay(TabHeight);//tab层
			if(hasOnlyBackTab){
				back1Lay.addView(tabLay);				
			}
			else{
				backLay.addView(tabLay);				
			}
			//按钮
			tabbuttonLay=new LinearLayout(Android_Metown.activity);
			
			if(hasTabButton){
				LinearLayout.LayoutParams TabButtonParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				tabbuttonLay.setLayoutParams(TabButtonParams);		
				tabbuttonLay.setGravity(0x53);

				if(hasOnlyBackTab){				
					tabbuttonLay.setPadding(10, 0, 0, 0);	
				}
				else{
					tabbuttonLay.setPadding(30, 0, 0, 0);	
				}
				
				// Null tab slots are skipped, so the tabs shown can be fewer than iTabNum.
				for (int i = 0;i < iTabNum; i++) {
					if (tabButtonLay[i] != null) {
						tabbuttonLay.addView(tabButtonLay[i]);
					}
				}										
				tabLay.addView(tabbuttonLay);
				if(ScreenContainer.isPalyerMedia){					
					ScreenContainer.sound.play("uibutton");
				}
			}
			if(hasTitle){
				titleLay = initTitleLay(TabHeight,titleStr);			
				tabLay.addView(titleLay);
			}
			//关闭按钮			
			closeLay = initCloseLay();
			tabLay.addView(closeLay);
									
			listLay=initListLay();
			back1Lay.addView(listLay);
			
			if(hasCaption){
				titleView.setAdapter(titleAdapter);
				listLay.setOrientation(1);
				listLay.addView(titleView);
			}	
			// The adapter copies aListItem now; rows added later appear only after updata.
			eAdapter = new EfficientAdapter(Android_Metown.activity);
			listView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			
	
			listView.setAdapter(eAdapter);
					

			listLay.addView(listView);
			
			for (int i = 0;i < iTabNum; i++) {
				if (tabButtonLay[i] != null) {
					tabButtonLay[i].setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
	
							// With tabClose set, a tab press clears every row list, removes the
							// screen and detaches it before the tab change is posted.
							if (tabClose) {//Item是否关闭屏幕
								if(aListItem!=null){
									for(int n=0;n<aListItem.length;n++){
										if (aListItem[n] != null) {
											aListItem[n].clear();
											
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
							
							// The button's view id serves as the tab number and as the index into
							// iTabButtonCmd and iTabButtonObj, so each button's id needs to be its
							// tab number.
							int index=v.getId();
							setTabIndex(index);
							updateTabIndex();
							addEvent(5,iTabButtonCmd[index],iTabButtonObj[index]);							
						}
					});
				}
			}		
			
				// The close button posts softRightCmd first, then clears the row lists and removes
				// the tab buttons and screen views; this path does not call detach.
				this.tBCloseTextView.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						addEvent(5, softRightCmd);
						if(aListItem!=null){
							for(int n=0;n<aListItem.length;n++){
								aListItem[n].clear();
							}
						}
						if(ScreenContainer.isPalyerMedia){
							ScreenContainer.sound.play("uibutton");
						}						
						tabbuttonLay.removeAllViews();
						screenLay.removeAllViews();
						initAgain = false;
					}
				});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The clicked position indexes items directly and is checked only against
					// itemNum, the total count of rows added.
					if (arg2 >= 0 && arg2 < itemNum) {
						curItemIndex=arg2;
						addEvent(5, items[arg2].cmd, items[arg2]);
						// The screen closes only when clickClose is set and the item's command is
						// positive; a command of 0 or less keeps it open.
						if (clickClose && items[arg2].cmd > 0) {//Item是否关闭屏幕
							if(aListItem!=null){
								for(int n=0;n<aListItem.length;n++){
									if (aListItem[n] != null) {
										aListItem[n].clear();
										
									}
								}
							}
							screenLay.removeAllViews();
							initAgain = false;
						}
						if(ScreenContainer.isPalyerMedia){
							ScreenContainer.sound.play("uibutton");
						}
					}
				}
			});	
	
			// Marks the screen as built; each closing path sets this back to false.
			initAgain = true;
			RelativeLayout.LayoutParams screenParm = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			Android_Metown.activity.addContentView(screenLay, screenParm);	
			if(hasTabButton){
				updateTabIndex();
			}

		} catch (Exception e) {
			Log.e("*****************************************", "@@@@@@@@@@@@@@@@@@@@@@@@" + e.toString());
		}
	
	}

	
	/**
	 * Only stores the index; the adapter, addItem and getHasTabIndex read it later.
	 */
	public void setTabIndex(int index){
		iTabIndex=index;
	}
	/**
	 * Returns true only when the tab index is within aListItem and that tab holds at least one
	 * row.
	 */
	public boolean getHasTabIndex(int index){
		if(aListItem==null || index<0 || index>=aListItem.length){
			return false;
		}
		if(aListItem[index].size()<=0 ){
			return false;
		}
		else
			return true;
	}
	// *********************************************************************************
	public void updata() {	
		// hasCaption is set only together with a titleView, by setCaption or setTitle(String[]).
		if(hasCaption)
			titleView.setAdapter(titleAdapter);
		// A new adapter starts with an empty view map and makes the ListView rebind every row from
		// a new copy of aListItem.
		eAdapter = new EfficientAdapter(Android_Metown.activity);
		listView.setAdapter(eAdapter);
		updateTabIndex();
	}
	

//	--------------------------------------------------------------------------------------------------
	// *********************************************************************************
	public void addItem(int aID,int aCmd, String aName, String aText,String aLable,int aColor,int aRoundColor,Object aParam,int type, Image img) {
		// Once itemNum reaches totItemNum, further rows are dropped without notice, though callers
		// may already have written their texts into filedArr.
		if (itemNum < totItemNum) {

			HashMap<String, Object> dataTxt = new HashMap<String, Object>();
			for (int i = 0; i < listColLen; i++) {
				switch (itemType[i]) {
				case TYPE_ITEM_TEXT:	
					// Column i of the new row comes from slot itemNum*filedNum+i; with filedNum 4,
					// itemNum 3 and i 2 that is slot 14.
					dataTxt.put(listTxt[i],  filedArr[itemNum*filedNum+i]);
					break;
				case TYPE_ITEM_IMAGE:					
					if (listImg[i]!=null){				
						dataTxt.put(listTxt[i], listImg[i].getBitmap());
					}
					break;
				case TYPE_ITEM_EDIT:
					dataTxt.put(listTxt[i], filedArr[itemNum*filedNum+i]);
					break;	
				}
			}
			// Multi-tab lists append to the tab currently selected, so callers switch tabs with
			// setTabIndex before adding each tab's rows.
			int iIndex=0;
			if(aListItem.length!=1){
				iIndex=iTabIndex;
			}
			aListItem[iIndex].add(dataTxt);
			
			// A non-empty label creates a labelled Item; otherwise the Item has no text.
			if (aLable != null && aLable.length() > 0) {
				items[itemNum] = new Item(aCmd, "", aLable, true);
			} else {
				items[itemNum] = new Item(aCmd, null, true);
			}

			items[itemNum].setID(aID);
			items[itemNum].setName(aName);
			// Negative colours leave the Item's own colour unchanged.
			if (aColor >= 0)
				items[itemNum].setColor(aColor);
			if (aRoundColor >= 0)
				items[itemNum].setRectColor(aRoundColor);
			items[itemNum].setParam(aParam);
			items[itemNum].setType(type);
			if (img != null)
				items[itemNum].setImage(itemNum,img);
			// itemNum counts rows across all tabs, and it also indexes items and filedArr.
			itemNum++;

		}
	}
	/**
	 * Grows only. A larger count allocates new, empty items and ImgID arrays without copying the
	 * old entries, and totItemNum changes only in that case.
	 */
	public void setNum(short num) {
		if (num <= (items == null ? 0 : items.length))
			return;
		totItemNum=num;
		items=null;
		ImgID = null;

		items = new Item[num];
		ImgID = new short[num];

		
	}
	/**
	 * Should follow setNum, since the size of filedArr depends on totItemNum, and should precede
	 * any addItem or setTitle call.
	 */
	public void setFiledNum(int aNum,byte[]aItemType){
		filedNum=aNum;
		// Gives room for filedNum columns in each of at least 100 rows, or totItemNum rows if
		// that is more, plus one row for the text that addItem writes before it drops a row
		// past totItemNum.
		filedArr= new String[filedNum*(Math.max(totItemNum,100)+1)];
		itemType=aItemType;
		// A new array replaces the column images, so setImageId has to be called after this.
		listImg=  new Image[filedNum];


	}	
	/**
	 * Builds the caption row at once from the current columns, so initList(byte), setFiledNum and
	 * any setImageId have to come first.
	 */
	public void setCaption(String[] aStr,int aColor) {
		hasCaption=true;
		setTitle(aStr);
		
	}
	public void setTitle(String str) {
		hasTitle=true;
		
		titleStr=str;
		
	}
	private void setTitle(String[] aStr) {
		if(titleView==null)
			titleView=new ListView(Android_Metown.activity);
		hasCaption=true;
		// Builds a one-row SimpleAdapter mapping listTxt to listId with the row layout, so the
		// caption is laid out like a data row; text and edit columns read aStr[i] for each column
		// index.
		ArrayList<HashMap<String, Object>> aListItem=new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> dataTxt = new HashMap<String, Object>();
		for (int i = 0; i < listColLen; i++) {
			switch (itemType[i]) {
			case TYPE_ITEM_TEXT:	
				dataTxt.put(listTxt[i],  aStr[i]);
				break;
			case TYPE_ITEM_IMAGE:					
				if (listImg[i]!=null){				
					dataTxt.put(listTxt[i], listImg[i].getBitmap());
				}
				break;
			case TYPE_ITEM_EDIT:
				dataTxt.put(listTxt[i], aStr[i]);
				break;	
			}
		}
		aListItem.add(dataTxt);
		titleAdapter = new SimpleAdapter(Android_Metown.activity, aListItem, listLayoutName,listTxt, listId);
		titleView.setCacheColorHint(0x000000);

	}
	
	/**
	 * The texts are copied only when their count equals filedNum; otherwise the row takes whatever
	 * its filedArr slots already hold, which is null after a clear.
	 */
	public void addItem(int aId, String[] aText, int aCmd, Object ob) {
		if (filedNum>0) { 
			if(aText.length==filedNum){
				for(int i=0;i<aText.length;i++){
					filedArr[itemNum*filedNum+i]=aText[i];
				}
				
			}
			// Colour -1 keeps the Item's default colour; the call passes through the six-argument
			// overload to the full addItem.
			this.addItem(null, aId, null, aCmd, -1,
					ob);
		}
	}
	public void setStrLable(int index,String sLable){
		if(index<0 || index>=itemNum || items[index]==null ){
			return;
		}else{
			items[index].szLabel=sLable;
		}		
		
	}	
	public void setName(int index,String name) {
		if(index<0 || index>=itemNum || items[index]==null ){
			return;
		}else{
			items[index].setName(name);
		}		
	}
	
	// 参数描述 ：aId 编号 aText 文字内容 aCmd 命令
	
	
	public void addItem(String aName, int aID, String aText, int aCmd,int aColor,Object aParam) {
		this.addItem(aID, aCmd, aName, aText,null, aColor, getUiModColor(13), aParam,0,null);
	}

	public void addItem(int aId, String aName, String[] aText, int aCmd,int aColor, Object ob) {
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}

			}
			this.addItem(aName, aId, null, aCmd, aColor, ob);
		}
	}

	/**
	 * Passes colour 0, which is not negative, so it is applied to the Item.
	 */
	public void addItem(int aId, String aName, String[] aText, int aCmd, Object ob) {
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}

			}
			this.addItem(aName, aId, null, aCmd, 0, ob);
		}
	}

	
	// 参数描述 ： aText 文字内容 aCmd 命令
	public void addItem(int aId, String aName, String aText, int aCmd,int aColor,Object ob) {
		// The single-string overloads write only column 0 of the new row.
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;
			this.addItem(aName, aId, null, aCmd, aColor, ob);
		}
	}

	// 参数描述 ： aText 文字内容 aCmd 命令
		public void addItem(int aId, String aName, String aText, int aCmd,Object ob) {
			if (filedNum > 0) {
				filedArr[itemNum * filedNum] = aText;
				this.addItem(aName, aId, aText, aCmd,-1,ob);
			}
		}
	// 参数描述 ： aText 文字内容 aCmd 命令
	
	public void addItem(int aId, String aName, String aText, int aCmd,int aColor,int imgID,Object ob) {
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;
			this.addItem(aName, aId, null, aCmd, aColor,ob);
		}
	}
	// 参数描述 ： aText 文字内容 aCmd 命令
	public void addItem(int aId, String aName, String aText, int aCmd,int aColor) {
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;
			this.addItem(aName, aId,null, aCmd, aColor);
		}
	}

	// 参数描述 ：aId 编号 aText 文字内容 aCmd 命令
	public void addItem(int aID, int aCmd, String aName, String aText,int aColor, int aRoundColor, Object aParam) {
		this.addItem(aID, aCmd, aName, aText,null, aColor, aRoundColor, aParam,0,null);
	}
	// 参数描述 ：aId 编号 aText 文字内容 aCmd 命令
	
	public void addItem(int aId, String aName, String[] aText, int aCmd,int aColor, int bColor, Object ob) {
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}

			}
			// No text is passed on; bColor becomes the Item's round colour.
			this.addItem(aId, aCmd, aName, null,
					aColor, bColor, ob);
		}
	}

	

	public void addItem(int aId, String aName, String[] aText, int aCmd,int aColor) {
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}

			}
			this.addItem(aName, aId, null, aCmd, aColor
					);
		}
	}
	// 参数描述 ：aText 文字内容 aCmd 命令
	public void addItem(String aName, int aID, String aText, int aCmd,int aColor) {
		this.addItem(aID, aCmd, aName, aText,null, aColor, getUiModColor(13), null,0,null);
	}

	// 参数描述 ：aId 编号 aText 文字内容 aCmd 命令
	
	public void addItem(int aId, String aName, String[] aText, int aCmd) {
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}

			}
			this.addItem(aName, aId, null, aCmd, -1
					);
		}
	}
	// 参数描述 ：aId 编号 aText 文字内容 aCmd 命令

	public void addItem(int aId, String aName, String[] aText, int aCmd,
			int aColor, String mark) {
		if (filedNum > 0) {
			if (aText.length == filedNum) {
				for (int i = 0; i < aText.length; i++) {
					filedArr[itemNum * filedNum + i] = aText[i];
				}

			}
			// mark is passed on as the text argument of the five-argument overload.
			this.addItem(aName, aId, mark, aCmd, aColor);
		}
	}
	public void addImageItem(int aId, String aName, String aText, int aCmd,int aColor,short aImageID, Object parm) {
		if (filedNum > 0) {
			filedArr[itemNum * filedNum] = aText;
			this.addItem(aName, aId, null, aCmd,aColor,parm);
		}
		// itemNum-1 is the row just added when the add succeeded.
		ImgID[itemNum - 1] = (short) aImageID;
	}

	/**
	 * Only marks the column as an image; its bitmap still comes from listImg, which setImageId
	 * fills.
	 */
	public void addImage(int index, Image[] img) {
		itemType[index]=TYPE_ITEM_IMAGE;
	}

	/**
	 * Rows copy the bitmap when they are added, so the image appears only in rows added after this
	 * call.
	 */
	public void setImageId(int filedIndex, int index, Image img) {
		itemType[filedIndex]=TYPE_ITEM_IMAGE;
		listImg[filedIndex]=img;

	}
	/**
	 * Writes filedArr only; a row map already built for this index keeps its old strings.
	 */
	public void setText(int index, String[] aText){
		for (int i = 0; i < aText.length; i++) {
			filedArr[filedNum*index + i] = aText[i];
		}

	}

	public void setText(int index, String aText){
		// The loop runs once, so only column 0 is written.
		for (int i = 0; i < 1; i++) {
			filedArr[filedNum*index + i] = aText;
		}

	}
	
	/**
	 * Reads filedArr, which reflects later setText and setItem calls even when the displayed row
	 * does not.
	 */
	public String getText(int index,int select) {
			return filedArr[filedNum*index+select];
	}
	
	public void setItemColor(int index, int aInColor,int aOutColor) {
		if(index<0 || index>=itemNum ){
			return;
		}
		// aOutColor becomes the Item's colour and aInColor its round colour; a negative value
		// skips that setting.
		if(aOutColor>=0)
			items[index].setColor(aOutColor);
		if (aInColor>=0)
			items[index].setRectColor(aInColor);
	}

	
	public void setItem(int index, String aName,int aId, String[] aText,int aNewCmd,int aColor) {
		if(index<0 || index>=itemNum ){
			return;
		}
		if(aName!=null)
			items[index].setName(aName);
		if(aId>=0)
			items[index].setID(aId);
		if(aText!=null){
			for (int i = 0; i < aText.length; i++) {
				filedArr[filedNum*index + i] = aText[i];
			}
		}
		// -1 is accepted as a new command; values below -1 keep the current one.
		if (aNewCmd>=-1)
			items[index].setCMD(aNewCmd);
		if(aColor>=0)
			items[index].setColor( aColor);
			
	}
	/**
	 * Goes to the adapter's setItem, which treats the stored view as an EditText.
	 */
	public void setItemText( int position, String key, byte type, Object obj){
		eAdapter.setItem(position, key,type, obj);
		
	}
	public String getItemText( int position, String key, byte type){
		return eAdapter.getItemText(position, key,type);
		
	}
	/**
	 * Also clears hasCaption and bCursorListener. The adapter keeps its own row copy until updata
	 * or finishItem replaces it.
	 */
	public void clear() {
		int i;
		for (i = 0; i < totItemNum; i++) {
			items[i] = null;
		}
		if(aListItem!=null){
			for(i=0;i<aListItem.length;i++){
				if (aListItem[i] != null) {
					aListItem[i].clear();
				}
			}
		}
		itemNum = 0;
		if (filedArr != null) {
			for (i = filedArr.length-1; i >=0; i--) {
				filedArr[i] = null;
			}
		}
		hasCaption = false;
		bCursorListener = false;
	}
	/**
	 * Same reset as clear, but the caption and cursor flags are left as they are.
	 */
	public void clearData() {
		int i;
		itemNum = 0;
		for (i = 0; i < totItemNum; i++) {
			items[i] = null;
		}
		if(aListItem!=null){
			for(i=0;i<aListItem.length;i++){
				if (aListItem[i] != null) {
					aListItem[i].clear();
				}
			}
		}
		if (filedArr != null) {
			for (i = filedArr.length-1; i >=0; i--) {
				filedArr[i]=null;
			}
		}
	}
	/**
	 * Touch input and drawing are left to the Android views that finishItem builds.
	 */
	public boolean pointerHandle() {
		return false;
	}
	public void render(Graphics g) {
	}
}
