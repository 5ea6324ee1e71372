/*
 * Draws one tappable menu item on the canvas and reports taps on it. addItem stores a background
 * image, an unpointed image and a pointed image, plus a command id and a parameter. It sizes the
 * item from the background image, or from the unpointed image when there is no background. change
 * switches the current image between the pointed and unpointed states. render draws the
 * background, then either an attached Actor animation or the current image and the text in the
 * chosen layout. pointerHandle turns a press inside the item's bounds into an event that carries
 * pointCmd and objParm.
 */
package component;

import ain.Actor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import screens.ScreenContainer;

import tabs.Chat;

/*
 * 每一个菜单项
 */
public class MenuRect extends Screen{
	/**
	 * True when curImg is the pointed image; only change writes it, and setImage reads it to
	 * decide which new image becomes current.
	 */
	boolean pointed;
	Image curImg;
	Image backImg;
	Image notPointImg;
	Image pointedImg;
	int curImgHeigth;  //当前图片的高度
	int curImgWidth;  //当前图片的宽度
	/**
	 * Half the width and height of the sizing image, which render uses to centre images on the
	 * background; both stay 0 when addItem got neither back0 nor back1.
	 */
	int backImgHalfHeigth;
	int backImgHalfWidth;
	public int pointCmd;  //菜单命令ID
	public Object objParm;
	/**
	 * Selects TYPE_LAYOUT_DEFAULT or TYPE_LAYOUT_LEFT for placing curImg; any other value draws no
	 * image.
	 */
	byte iLayoutType;
	public boolean isFocus = false;
	public Image focusImg = null;
	
	Actor actor = null;
	public final static byte TYPE_LAYOUT_DEFAULT	= 0;
	public final static byte TYPE_LAYOUT_LEFT		= 1;
	
	public final static byte TYPE_TEXT_LAYOUT_DEFAULT 	= 0;
	public final static byte TYPE_TEXT_LAYOUT_NAME 		= 1;
	public final static byte TYPE_TEXT_LAYOUT_BOTTOM 	= 2;
	public final static byte TYPE_TEXT_NUMBERIMG 		= 3;

	
	Image numberImg;  //数字显示图片
	
	String text;
	/**
	 * Picks one of the TYPE_TEXT_* cases in render; a value outside them draws no text.
	 */
	byte iTextLayoutType;
	int textColor = 0xffffff;

	int	pointerOldPressedX;
	int	pointerOldPressedY;
	
	
	/**
	 * Resets state and hands each image and the actor to recover; only actor is set to null
	 * afterwards, so the image fields keep their references.
	 */
	public void destroy() {

		pointed = false;
		pointCmd =0;
		curImgHeigth =0;  //当前图片的高度
		curImgWidth =0;  //当前图片的宽度
		backImgHalfHeigth =0;
		backImgHalfWidth =0;
		objParm =null;
		iLayoutType = TYPE_LAYOUT_DEFAULT;
		text = "";
		iTextLayoutType = TYPE_TEXT_LAYOUT_DEFAULT;
	

	    recover(curImg ); 
	    recover(backImg );
	    recover(notPointImg );
	    recover(pointedImg );
	    
	    recover(actor );
	    actor = null;
	}

	public void setText(String t){
		text = t;
	}
	
	public String getText(){
		return text;
	}
	
	public void setNumberImg(Image img){
		numberImg = img;
	}
	
	public Object getParm(){
		return objParm;
	}	
	/*
	 * 添加菜单图片
	 */
	public void addItem(Image back0,Image back1,Image back2,int cmd,Object parm){
		backImg = back0;
		notPointImg = back1;
		pointedImg = back2;
		objParm = parm;
		pointCmd = cmd;

		// The item is sized from back0 when it is present, otherwise from back1; the pointed image
		// never sets the size. For example, an 80x40 back0 gives setSize(80,40) with half sizes 40
		// and 20.
		Image img = null;
		if(back0!=null){
			img = back0;
		}else if(back1!=null){
			img = back1;
		}
		
		if(img!=null){
			setSize(img.getWidth(), img.getHeight());
			backImgHalfHeigth = img.getHeight()>>1;
			backImgHalfWidth = img.getWidth()>>1;
		}
		// Starts the item unpointed, so curImg becomes notPointImg and its size is cached.
		change(false);
	}

	/*
	 * 添加菜单图片Action
	 */
	public void addItem(Image back0,Image back1,Image back2,int cmd,Object parm,Actor action){
		backImg = back0;
		notPointImg = back1;
		pointedImg = back2;
		objParm = parm;
		pointCmd = cmd;
		actor = action;
		
		Image img = null;
		if(back0!=null){
			img = back0;
		}else if(back1!=null){
			img = back1;
		}
		
		if(img!=null){
			setSize(img.getWidth(), img.getHeight());
			backImgHalfHeigth = img.getHeight()>>1;
			backImgHalfWidth = img.getWidth()>>1;
		}
		change(false);
	}	
	
	public void setCmd(int cmd){
		pointCmd = cmd;
	}
	
	public void setParm(Object parm){
		objParm = parm;
	}
	
	public void setTypeLayout(byte type){
		iLayoutType = type;
	}
	
	
	/**
	 * Replaces only the images that are non-null; curImg changes only if the image for the current
	 * state was supplied, and curImgWidth and curImgHeigth are not recomputed here.
	 */
	public void setImage(Image back0,Image back1,Image back2){
		if(back0!=null){
			backImg = back0;
		}
		if(back1!=null){
			notPointImg = back1;
		}
		if(back2!=null){
			pointedImg = back2;
		}	

		if(pointed){
			if(back2!=null){
				curImg = back2;
			}			
		}else{
			if(back1!=null){
				curImg = notPointImg;
			}			
		}
	}		

	public void setTypeTextLayout(byte type){
		iTextLayoutType = type;
	}	
	
	
	public void init() {
	}

	public void change(boolean using){
		pointed = using;
        if (pointed){
        	curImg = pointedImg;
        }else{
        	curImg = notPointImg;
        }		
		
		if(curImg!=null){
			curImgHeigth = curImg.getHeight();
			curImgWidth = curImg.getWidth();
		}
	}
	
	/**
	 * A press inside x,y,w,h always returns true, but for command 30134 the event, the state reset
	 * and the sound happen only while Chat.Mode is 0.
	 */
	public boolean pointerHandle() {
		boolean handled = false;
		if (isPointerPressed(this.x, y, w, h)) {
			if(pointCmd != 30134 || Chat.Mode == 0){
				//记录下当前按下点的坐标
				pointerOldPressedX = getPointerPressX();
				pointerOldPressedY = getPointerPressY();
				// Event kind 5 carries the command id and the parameter; change(false) then puts
				// the item back to its unpointed image.
				addEvent(5, pointCmd, objParm );
				change(false);
				if (ScreenContainer.isPalyerMedia) {
					ScreenContainer.sound.play("uibutton");
				}
			}			
			handled = true;
		} 
		return handled;
	}

	public void setActorAction(int actionIndex){
		if(actor !=null){
			actor.setAction(actionIndex);
		}
	}
	
	
	public void render(Graphics g) {
		if(backImg!=null){
			g.drawImage(backImg, this.x, y, Graphics.LEFT|Graphics.TOP);
		}

		if(actor !=null){
			// The actor replaces the image and text entirely and is drawn 4 px left and 3 px up;
			// afterwards the clip is reset to the full logical screen.
			actor.draw(g, this.x-4, y-3);
			actor.nextCycleFrame();	
			g.setClip( 0, 0, Logic_Width, Logic_Height );
		}else{
		
			if(curImg!=null){
				switch(iLayoutType){
					case TYPE_LAYOUT_DEFAULT:
						// While focused in the default layout, focusImg is drawn instead of
						// curImg; if focusImg is null nothing is drawn at all.
						if(isFocus){
							if(focusImg!=null){
								g.drawImage(focusImg, this.x+backImgHalfWidth, y+backImgHalfHeigth, Graphics.HCENTER|Graphics.VCENTER );
							}
						}else{
							g.drawImage(curImg, this.x+backImgHalfWidth, y+backImgHalfHeigth, Graphics.HCENTER|Graphics.VCENTER );
						}
						break;
						
					case TYPE_LAYOUT_LEFT:
						g.drawImage(curImg, this.x+10, y+5, Graphics.LEFT|Graphics.TOP);
						break;
				}
			}
			
			
			if(text !=null){
				switch(iTextLayoutType){
					case TYPE_TEXT_LAYOUT_DEFAULT:
						g.setFont(TextFont);
						g.setColor(textColor);
						// Centred on the item and shifted 5 px below its middle, using TextFont
						// and textColor.
						g.drawString(text, this.x+(w>>1), y+(h>>1)+5, Graphics.HCENTER|Graphics.VCENTER);
						break;
						
					case TYPE_TEXT_LAYOUT_NAME:
						int width = 0;
						if(curImg != null){
							width = curImg.getWidth();
						}
						// Starts 15 px right of the current image and 20 px down; no font or
						// colour is set here, so whatever g already holds is used.
						g.drawString(text, this.x+width+15,y+20, Graphics.LEFT|Graphics.TOP);
						
						break;
					case TYPE_TEXT_LAYOUT_BOTTOM:
						g.setColor(textColor);
						g.drawString(text, this.x+(w>>1),y+h-5, Graphics.HCENTER|Graphics.BOTTOM);
						
						
						break;
					case TYPE_TEXT_NUMBERIMG:
						if(numberImg!= null){
							// The number strip's width divided by 10 is passed as the cell width,
							// so a 200-pixel-wide image gives 20; the text is drawn 10 px below
							// the background's centre.
							GraphicsUtil.PaintNumber(g, this.x+backImgHalfWidth, y+backImgHalfHeigth+10, text, numberImg, numberImg.getWidth()/10, numberImg.getHeight(), 1,1);
						}
						
						
						break;
				}
			}
		}
	}
}
