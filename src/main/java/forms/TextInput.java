/*
 * Text-entry dialog that checks each submitted field against a per-field character class. On the
 * first failure it shows a barrage message; if every field passes, it posts the input to Screen as
 * a type-5 event. The constructors load the six message strings, Metown.showMsgForm sets the
 * command through setCmd, and commandAction runs on submit. For the mixed charset it also caps the
 * text at size characters. The shared StringBuffer sb collects accepted text and is cleared at the
 * end of each pass.
 */
package forms;

import component.Screen;

import javax.microedition.lcdui.Graphics;

import midlet.Metown;

import screens.ScreenContainer;

public class TextInput extends AlertTextViewUi{
	/**
	 * These values are matched against tViewPutCharType entries and charset. Charset_Any has no
	 * switch case, so such fields fail only when empty.
	 */
	public final static byte Charset_Number=0;
	public final static byte Charset_Number_Latin=1;
	public final static byte Charset_Number_Latin_Chinese=2;
public final static byte Charset_Any=3;

	StringBuffer sb = new StringBuffer();
	String txtEmpty = "";
	String txtNotDigits = "";
	String txtNotLatinDigits = "";
	String txtNotChinese = "";
	String txtTooLongPrefix = "";
	String txtTooLongSuffix = "";
    public int charset;   
    int size;
    int maxChinese;
    Metown Sonic;
    /**
     * Leaves Sonic null and charset and size at 0, so charset means Charset_Number and the length
     * check never runs.
     */
    public TextInput(Metown Sonic) {
        super(Sonic.getActivity());
		txtEmpty =Screen.getComponentTxtText("1078");
		txtNotDigits = Screen.getComponentTxtText("1083");
		txtNotLatinDigits = Screen.getComponentTxtText("1084");
		txtNotChinese = Screen.getComponentTxtText("1085");
		txtTooLongPrefix = Screen.getComponentTxtText("1086");
		txtTooLongSuffix = Screen.getComponentTxtText("1087");
    }


    public TextInput(Metown Sonic,
             String title,  
             int size,
             int charset) {
    	super(Sonic.getActivity());
        setTitle(title);
        this.Sonic = Sonic;
        this.charset = charset;
        this.size = size;

		txtEmpty =Screen.getComponentTxtText("1078");
		txtNotDigits = Screen.getComponentTxtText("1083");
		txtNotLatinDigits = Screen.getComponentTxtText("1084");
		txtNotChinese = Screen.getComponentTxtText("1085");
		txtTooLongPrefix = Screen.getComponentTxtText("1086");
		txtTooLongSuffix = Screen.getComponentTxtText("1087");
    }
    public void setChineseNum(int maxChinese) {
		this.maxChinese = maxChinese;
	}
   @Override
   public void commandAction(String[] texts) {
	   // Tracks the current field. Because the loop breaks on the first failure, its value after
	   // the loop tells whether any field failed.
	   boolean wrong = false;
	   String[] inputStr = new String[texts.length];
       if(texts !=null ) {
    	   for(int m=0;m<texts.length;m++){
    		   	wrong = false;
    		   	String content = texts[m];
    	        String msg = "";
    			if (!(content == null || content.length() == 0)){
    				// The field type comes from tViewPutCharType[m], not from charset; types with
    				// no case skip the character checks.
    				switch(tViewPutCharType[m]){
    				case Charset_Number:
    					// Scans from the last character back; the first character outside 0-9
    					// fails the field.
    					for (int i = content.length()-1; i >= 0; i--) {
    						if (!(content.charAt(i) >= '0' && content.charAt(i) <= '9')) {
    							msg = txtNotDigits;
    							wrong = true;
    							break;
    						}
    		            }
    					break;
    				case Charset_Number_Latin:
    					for (int i = content.length()-1; i >= 0; i--) {
        		            if (!(content.charAt(i) >= '0' && content.charAt(i) <= '9'
        		                    || content.charAt(i) >= 'a' && content.charAt(i) <= 'z'
        		                    || content.charAt(i) >= 'A' && content.charAt(i) <= 'Z')) {
        		            	msg = txtNotLatinDigits;
        		            	wrong = true;
    							break;
        		            }
    		            }
    					break;
    				case Charset_Number_Latin_Chinese:
    					for (int i = content.length()-1; i >= 0; i--) {
        		            // Accepts ASCII letters, digits and the CJK Unified Ideographs range
        		            // U+4E00 to U+9FA5; anything else, including spaces and punctuation,
        		            // fails.
        		            if (!(content.charAt(i) >= '0' && content.charAt(i) <= '9'
        		                    || content.charAt(i) >= 'a' && content.charAt(i) <= 'z'
        		                    || content.charAt(i) >= 'A' && content.charAt(i) <= 'Z'
        		                    || content.charAt(i) >= 0x4e00 && content.charAt(i)<= 0x9fa5)) {
        		                    msg = txtNotChinese;
        		            	wrong = true;
    		    				break;
        		            }
    		            }
    					break;
    				}
    			}else{
    				msg = txtEmpty;
    				wrong = true;
    			}
                // On failure, shows msg and fires the tips event when tipsCmd is positive, then
                // stops checking the remaining fields, so nothing is submitted.
                if(wrong){
	                ScreenContainer.barrage(msg);
	                if (tipsCmd > 0) {
	                	addEvent(eventType,tipsCmd);
	                }
	                break;
                }else{
                	if(charset == Charset_Number_Latin_Chinese){
                		int len = 0;
                		// Counts characters one by one. With size 30, the 31st character shows
                		// prefix + 30 + suffix and returns before any event is posted.
                		for (int i = 0; i < content.length(); i++) {
                			len++;
                            if (len > size) {
		                		ScreenContainer.barrage(txtTooLongPrefix+size+txtTooLongSuffix);
		                		if (tipsCmd > 0) {
		                			addEvent(eventType,tipsCmd);
		                		}
		                        return;
                            }
                			sb.append(content.charAt(i));
                		}
                	}else{
                		sb.append(texts[0]);
                	}
                	// sb is cleared only after the loop, so each inputStr entry holds all text
                	// appended so far.
                	inputStr[m] = sb.toString();
                }
    	    }
    		if(!wrong){
    			// These three command codes receive the whole texts array and all others only the
    			// first field; the raw texts are posted, not inputStr.
    			if( getCmd() == 30176 ||
    				getCmd() ==100004 ||
    				getCmd() ==1000018 ){
	    			Screen.addEvent(5, getCmd(), texts);
    			}else{
    				Screen.addEvent(5, getCmd(), texts[0]);
    			}
    		}
            sb.delete(0, sb.length());
        }
    }
   
    public void render(Graphics g){
    	
    }
   
	public void destroy() {
		super.destroyAlert();
	}
	
	public void cancel() {
		// Posts backCmd as a type-5 event without checking or submitting any text.
		Screen.addEvent(5, backCmd);
	}
}
