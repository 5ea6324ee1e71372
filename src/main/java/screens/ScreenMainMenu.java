/*
 * Main menu with a background image, an animated actor and four touch rows on the right. Pressing
 * a row plays that row's actor action (index + 1) and a click sound, and sets a flag. The next
 * render posts the command in menuCmd for that row. The first command depends on whether the
 * socket is connected and logged in. Without an SD card, a notice box is pushed at start.
 */
package screens;

import ain.Actor;

import android.view.MotionEvent;

import component.QueryBox;
import component.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.Metown;

import net.SocketClient;

public class ScreenMainMenu extends Screen
{

	int[][] pointerMenu;
	boolean Main_Turn;
	Image back;
	Actor menuActor;
	int menu_Index = 0;
	/**
	 * Indexed by row; only indices 0 to 3 can be chosen by touch. init rewrites entry 0.
	 */
	int menuCmd[] = { 30014, 30093, 30002, 30046, 30046, 0, 30093 };

	public ScreenMainMenu()
	{
		super();
		iID = 12;
		init();
	}

	public void init()
	{
		// When connected with login above 64, entry 0 becomes 30091 instead of 30014.
		if (SocketClient.connected && ScreenContainer.login > 64)
		{
			Main_Turn = true;
			menuCmd[0] = 30091;
		}
		else
		{
			Main_Turn = false;
			menuCmd[0] = 30014;
		}
		try
		{
			back = Image.createImage("/assets/image/back.jpg");
		}
		catch (Exception e)
		{
			// A missing background leaves back null.
			back = null;
		}
		menuActor = new Actor("menuactor");
		menuActor.setAction(0);
		menuActor.setLoopCount(1);
		// Each row is {x, y, width, height}: 200 by 60 at the right edge, with y = 120 + 70*i,
		// giving 120, 190, 260 and 330. Rows leave 10-pixel gaps and never overlap.
		pointerMenu = new int[4][4];
		for (int i = 0; i < 4; ++i)
		{
			pointerMenu[i][0] = Logic_Width - 200;
			pointerMenu[i][1] = i * 70 + 120;
			pointerMenu[i][2] = 200;
			pointerMenu[i][3] = 60;
		}

		if (!Metown.isHaveSDCard)
		{
			QueryBox que = new QueryBox();
			// Text 76 from the city text page, with 30013 as both the only button and the back
			// command.
			que.setInfo(Screen.getTxtText("screencity.txt", String.valueOf(76)));
			que.addItem(30013, getCmdName(0));
			que.setOnBackPressedCmd(30013);
			ScreenContainer.push(que);
		}
		
	}

	@Override
	public boolean pointerHandle()
	{
		if (isPointerPressed())
		{
			int i;
			for (i = 0; i < 4; ++i)
			{
				if (isPointerPressed(pointerMenu[i][0], pointerMenu[i][1], pointerMenu[i][2],
						pointerMenu[i][3]))
				{
					if (i < 4)
					{
						menu_Index = i;
						menuActor.setLoopCount(1);
						menuActor.setAction(i + 1);
						if (ScreenContainer.isPalyerMedia)
							ScreenContainer.sound.play("uibutton");
              			// The command is sent on press, not release; render posts it on the next
              			// frame.
              			isReleaded = true;
					}
				}
			}
		}
		else if (isPointerReleased())
		{
			if (isPointerReleased(pointerMenu[menu_Index][0], pointerMenu[menu_Index][1],
					pointerMenu[menu_Index][2], pointerMenu[menu_Index][3]))
			{

			}
		}
		else
		{
			if (isPointerMov())
			{

			}
		}
		return true;
	}
	 private boolean isOnLongPress(MotionEvent e, int x_LeftTop, int y_LeftTop, int width, int height)
    {
        // Bounds are inclusive, so a point on the right or bottom edge counts as inside.
        return e.getX() >= x_LeftTop && e.getY() >= y_LeftTop && e.getX() <= x_LeftTop
                + width && e.getY() <= y_LeftTop + height;
    }

	@Override
	public void onLongPress(MotionEvent e)
	{
		// Changes the highlighted row and animation but sets no flag, so no command is sent.
		for (int i = 0; i < 4; ++i)
		{
			if (isOnLongPress(e, pointerMenu[i][0], pointerMenu[i][1], pointerMenu[i][2], pointerMenu[i][3]))
			{
				menu_Index = i;
				menuActor.setAction(i + 1);
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return true;
	}

	private boolean isReleaded;	

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public void render(Graphics g)
	{
		try
		{
			g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);
			menuActor.draw(g, Logic_Width - 150, 130);
			menuActor.nextCycleFrame();
			g.setClip(0, 0, Logic_Width, Logic_Height);
			// When the one-shot button animation ends, the actor goes back to idle action 0.
			if (menuActor.LoopOver())
				menuActor.setAction(0);
			if (isReleaded)
			{
				// Posted once, then the flag is cleared so later frames do not repeat the command.
				addEvent(5, menuCmd[menu_Index]);
				isReleaded = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void destroy()
	{
		recover(pointerMenu);
		recover(menuCmd);
		recover(menuActor);
		if (back != null)
		{
			back.recycle();
			back = null;
		}
		menuCmd = null;
		pointerMenu = null;
		if (menuActor != null)
		{
			// Unloads the actor's animation data after the recover calls, then drops the
			// reference.
			Actor.UnloadAnimation(menuActor);
			menuActor = null;
		}
	}
}
