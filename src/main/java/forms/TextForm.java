/*
 * Builds a configurable input form. The caller adds text fields, each with a character-set rule
 * and an optional numeric cap, plus optional choice groups, and sets an event code with setCmd. On
 * OK every field value is saved and checked; if all pass, the array of strings is queued under
 * that code and the canvas returns, otherwise an alert is shown. Fields and groups fill their
 * arrays in append order through the index and cIndex cursors, so the length constructor fixes how
 * many fields fit and SetChoiceLength must run before SetChoiceGroup. destroy releases the arrays
 * and removes the commands.
 */
package forms;

import component.Screen;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import midlet.Metown;

import util.Util;

public class TextForm extends Form implements CommandListener {

    /**
     * Form types set through setType; only INFODATA_TYPE_BIRTYDAY changes the checks, replacing
     * the charset test with an exact-length test.
     */
    public static final byte TEXTFORM_TYPE_NOMAL = 0 ;
	
    public static final byte TEXTFORM_TYPE_PS_TITLE = 1 ;
	
    public static final byte INFODATA_TYPE_BIRTYDAY = 2;

    /**
     * Per-field charset rules used by the switch in commandAction. Charset_Any matches no case, so
     * such a field is only checked for being empty.
     */
    public static final byte Charset_Number = 0 ;
    
    public static final byte Charset_Number_Latin = 1 ;
    
    public static final byte Charset_Number_Latin_Chinese = 2 ;
    
    public static final byte Charset_Any = 3 ;
    
    Command back = new Command(Screen
            .getComponentTxtText("1002"),
            1, 0);

    Command OK = new Command(Screen
            .getComponentTxtText("1"),
            6, 0);

    Metown dance;

	/**
	 * Event code queued on OK; set with setCmd.
	 */
	int CMD ;
	
    /**
     * True only with the length constructor. It decides whether OK checks fields and sends their
     * contents, or sends the bare code.
     */
    boolean isContent = false ;
    
	/**
	 * text, charset, maxNum and content are parallel arrays indexed by field position and sized by
	 * the constructor; index counts the fields added so far.
	 */
	TextField[] text;
	
	int[] charset ;
	int[] maxNum;
	String[] content ;
	int index ;
	int cIndex;
	byte iType ;
    /**
     * Alert texts loaded by the length constructor; textNull6 to textNull8 are joined around the
     * two size limits in the length alert.
     */
    String textNull = "";
    String textNull1 = "";
    String textNull2 = "";
    String textNull3 = "";
    String textNull4 = "";
    String textNull5 = "";
    String textNull6 = "";
    String textNull7 = "";
    String textNull8 = "";
	
	public TextForm(Metown dance, String s){
    	super(s);
    	this.dance = dance ;
    	
    	isContent = false ;
    	
    	addCommand(back);
    	addCommand(OK);
        setCommandListener(this);
    }
	
	/**
	 * length is the largest number of SetTextForm calls the arrays can hold.
	 */
	public TextForm(Metown dance, String s, int length){
    	super(s);
    	this.dance = dance ;
    	isContent = true;
    	
    	text = new TextField[length] ;
    	charset = new int[length] ;
    	content = new String[length];
    	maxNum = new int[length] ;
    	addCommand(back);
    	addCommand(OK);
        setCommandListener(this);

        textNull = Screen
                .getComponentTxtText("1088");
        textNull1 = Screen
                .getComponentTxtText("1089");
        textNull2 = Screen
                .getComponentTxtText("1083");
        textNull3 = Screen
                .getComponentTxtText("1090");
        textNull4 = Screen
                .getComponentTxtText("1091");
        textNull5 = Screen
                .getComponentTxtText("1085");
        textNull6 = Screen
                .getComponentTxtText("1086");
        textNull7 = Screen
                .getComponentTxtText("1092");
        textNull8 = Screen
                .getComponentTxtText("1093");


    }
	
	/**
	 * len is the field's maximum size, max an upper bound checked only for Charset_Number fields
	 * (0 or less turns it off), charset a Charset_* value, and constraint is passed to TextField
	 * unchanged.
	 */
	public void SetTextForm(String title, int len, int max, int charset, int constraint){
		text[index] = new TextField(title , "", len, constraint) ;
		append(text[index]);
		this.charset[index] = charset ;
		maxNum[index] = max ;
		index++ ;
	}
	
	public void SetTextForm(String title, int len, int max, int charset, int constraint, String text){
		
		this.text[index] = new TextField(title , text, len, constraint) ;
		append(this.text[index]);		
		this.charset[index] = charset ;
		maxNum[index] = max ;
		index++ ;
	}
	
	public void setType(byte type){
		iType = type ;
	}
	
	/**
	 * Also resets cIndex, so groups added earlier are dropped from the array, though not from the
	 * form.
	 */
	public void SetChoiceLength(int length ){
		this.cg = new ChoiceGroup[length] ;
		cIndex = 0 ;
		
	}
	
	ChoiceGroup[] cg ;
    boolean [] isChoice ;
	/**
	 * Calls beyond the array size are ignored. Flags -1 keeps the group's default selection;
	 * otherwise only the item at Flags is selected, and an out-of-range Flags leaves the selection
	 * unset.
	 */
	public void SetChoiceGroup(String title, int type,  String[] itemText , int Flags){
		if(cIndex < cg.length){
			 cg[cIndex] = new ChoiceGroup(title, type ,itemText,  null);
			 if(Flags != -1){
                isChoice = new boolean[cg[cIndex].size()];
				for(int i = 0 ; i < isChoice.length ; i++)
					isChoice[i] = false ;	
				
				if(Flags < isChoice.length){
					isChoice[Flags] = true ;
					cg[cIndex].setSelectedFlags(isChoice);
				}
			 }
			 append(cg[cIndex]);
			 cIndex++ ;
		}
	}
	
	/**
	 * Returns a new array of the group's current selection flags, or null when no groups exist or
	 * index is too large.
	 */
	public boolean[] getChoiceResult(int index){
		if(cg == null || index >= cg.length)
			return null ;
		else {
			this.isChoice = new boolean[cg[index].size()];
			cg[index].getSelectedFlags(this.isChoice);
			return this.isChoice ;
		}
	}

    public void setCmd(int cmd){
		this.CMD = cmd ;
		
	}

    public void commandAction(Command cmd, Displayable d) {
        if (cmd == back) {
            dance.showCanvas();
        } else if (cmd == OK) {
        	//显示输入框的情况下
        	if(isContent){
                boolean isError = false ;
        		String errorString = "" ;
        		// An empty field stops the loop at once. Other failures set isError and let later
        		// fields be checked, so a later failure replaces the message.
        		for(int i =0 ; i < index ; i++){
        			//保存结果
        			content[i] = text[i].getString() ;
        			//如果为空
                    if(content[i].length() == 0){
                        isError = true ;
        				errorString = textNull;
        				break ;
                    }else if(iType == INFODATA_TYPE_BIRTYDAY){
                        // A birthday must be exactly 8 characters, such as "19990101"; its
                        // characters are not checked.
                        if(content[i].length() != 8){
                            isError = true ;
                            errorString = textNull1;
                        }
                    }
        			else{
        				switch (charset[i]) {
        					//纯数字输入
        					case Charset_Number:

                                for(int j = content[i].length() - 1 ; j >= 0 ; j--){
        							if(content[i].charAt(j) < '0' || content[i].charAt(j) > '9'){
        								errorString = textNull2;
        		                        isError = true ;
        		                        break ;	
        							}
        						}
        						// With maxNum 99, "150" is reset to "99" in the field and the
        						// over-limit alert is shown. A value too large for an int is
        						// treated as over the limit.
        						if(!isError && maxNum[i] > 0){
        							boolean over ;
        							try {
        								over = Integer.parseInt(content[i]) > maxNum[i] ;
        							} catch (NumberFormatException e) {
        								over = true ;
        							}
        							if(over){
        								content[i] = maxNum[i] + "";
        								text[i].setString(content[i]);
        								errorString = textNull3;
        		                        isError = true ;
        							}
        						}
                                break;

                                //数字加英文
        					case Charset_Number_Latin:
        						for(int j = content[i].length() - 1 ; j >= 0 ; j--){
        							if(content[i].charAt(j) < '0' || content[i].charAt(j) > '9'){
        								if(content[i].charAt(j) < 'a' || content[i].charAt(j) > 'z'){
            								if(content[i].charAt(j) < 'A' || content[i].charAt(j) > 'Z'){
                                                isError = true ;
                                                errorString = textNull4;
                                                break ;		
            								}
            							}
        								
        							}
        						}
        						break ;
        					// Allows digits, ASCII letters and CJK Unified Ideographs (U+4E00 to
        					// U+9FA5); any other character fails.
        					case Charset_Number_Latin_Chinese:
        						int nums = 0 ;
        						for(int j = content[i].length() - 1 ; j >= 0 ; j--){
        							if(content[i].charAt(j) < '0' || content[i].charAt(j) > '9'){
        								if(content[i].charAt(j) < 'a' || content[i].charAt(j) > 'z'){
            								if(content[i].charAt(j) < 'A' || content[i].charAt(j) > 'Z'){
                                                if(content[i].charAt(j) < 0x4e00 || content[i].charAt(j) > 0x9fa5){
                                                    isError = true ;
                                                    errorString = textNull5;
                                                    break ;	
                                                }
            									
            								}
            							}
        								
        							}
        						}
        		
        						//验证最大长度，非字母数字字符计两位
        						for(int j = 0 ; j < content[i].length() ; j++){
        							nums ++ ;
        							if(content[i].charAt(j) < '0' || content[i].charAt(j) > '9'){
        								if(content[i].charAt(j) < 'a' || content[i].charAt(j) > 'z'){
            								if(content[i].charAt(j) < 'A' || content[i].charAt(j) > 'Z'){
                                                nums ++;
            								}
            							}
        								
        							}
        		
        							if(nums > (text[i].getMaxSize())){
                                        errorString = textNull6
                                                + (text[i]
                                                        .getMaxSize() >> 1)
                                                + textNull7
                                                + text[i].getMaxSize() + textNull8;
                                        dance.showAlert(errorString, this);
        								return ;	
        							}
        						}
        						break ;
        				}
        			}
        		}
                if(isError){
        			dance.showAlert(errorString, this);
        			return ;
        		}
        		//加入事件列表
        		Screen.addEvent(5, CMD, content);
        		dance.showCanvas();
        		
        	}else{
        		//加入事件列表
        		Screen.addEvent(5, CMD);
        		dance.showCanvas();
        	}
        }
    }
    
    /**
     * Sets entries from the last down to index 1 to null.
     */
    public void recoverArray(String[] a){
    	if(a != null){
	    	for(int i = a.length - 1 ; i > 0 ; i--){
	    		if(a[i] != null){
	    			a[i] = null ;
	    		}
	    	}
	    	a = null ;
    	}
    }
                                
    public void recoverArray(int[] a){
    	if(a != null){
	    	for(int i = a.length - 1 ; i > 0 ; i--){
	    		if(a[i] != 0){
	    			a[i] = 0 ;
	    		}
	    	}
	    	a = null ;
    	}
    }
                                         
                                                
    /**
     * Releases the fields, choice flags and parallel arrays, removes both commands and requests
     * garbage collection. After this, OK on a content form would find text null, so the form
     * should not be shown again.
     */
    public void destroy(){
    	if(text != null){
	    	for(int i = text.length - 1 ; i > 0 ; i--){
	    		if(text[i] != null){
	    			text[i] = null ;
	    		}
	    	}
	    	text = null ;
    	}
    	
    	if(isChoice != null){
	    	for(int i = isChoice.length - 1 ; i > 0 ; i--){
	    			isChoice[i] = false ;
	    	}
	    	isChoice = null ;
    	}
    	Util.recoverArray(content);
        Util.recoverArray(charset);
        Util.recoverArray(maxNum);
    	removeCommand(back);
    	removeCommand(OK);
    	System.gc() ;
    }
}
