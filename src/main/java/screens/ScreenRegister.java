/*
 * Account login or registration screen that draws nothing itself. The constructor sends the
 * account and password array to the UI handler as message 88020, prefilled from a stored account
 * above 100000 that has a password. Submit events carry a String array of account and password.
 * These are checked, and a bad entry brings up a QueryBox alert. Valid values go into rAccount and
 * regpass, and either event 30039 is posted or loginOut is reset. Events go first to the top sub
 * screen, then to the alert, then to this screen.
 */
package screens;

import android.os.Message;

import com.android.icespar.metown.main.Android_Metown;

import component.Event;
import component.QueryBox;
import component.Screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import midlet.Metown;

import net.SocketClient;

public class ScreenRegister extends Screen
{

	final String txtPage = "screenregister.txt";
	/**
	 * Command IDs 10003 to 10006.
	 */
	public static final int Cmd_Submit = 10000 + 3;
	public static final int Cmd_AlertOver = 10000 + 4;
	public static final int Cmd_GetText = 10000 + 5;
	public static final int Cmd_Lable_TextInput = 10000 + 6;

	public static final byte Item_Account = 0;
	public static final byte Item_Pass = 1;
	public static final byte Item_Get = 2;
	/**
	 * Text holds only the account and password slots; index 2 is never stored.
	 */
	public byte Item_Num = 2;

	QueryBox alert;
	Metown midlet;
	Vector subScreens = new Vector();
	String[] Text;

	public ScreenRegister(Metown mid, int type)
	{
		iID = 13;
		midlet = mid;
		Text = new String[Item_Num];
		// Without a stored account and password, both slots stay null.
		if (Metown.Account > 100000 && Metown.pass != null)
		{
			Text[Item_Account] = String.valueOf(Metown.Account);
			Text[Item_Pass] = Metown.pass;
		}
		Message toMain = Android_Metown.uiHandler.obtainMessage();
		toMain.what = 88020;
		// The array object itself goes to the UI handler; submit events later write into the same
		// Text array.
		toMain.obj = Text;
		Android_Metown.uiHandler.sendMessage(toMain);
	}

	public void destroy()
	{
		Text = null;
		Item_Num = 0;
		recover(alert);
		recover(Text);
		recover(subScreens);
		System.gc();
	}

	public boolean pointerHandle()
	{
		return true;
	}

	public boolean eventHandle(Event e)
	{
		//for subscreen
		if (subScreens.size() > 0)
		{
			// Only the topmost sub screen gets the event.
			if (((Screen) subScreens.elementAt(subScreens.size() - 1)).eventHandle(e))
			{
				return true;
			}
		}
		//for query alert
		if (alert != null && alert.eventHandle(e))
			return true;
		//for self
		if (e.type == 5)
		{
			switch (e.eventID)
			{
			case Cmd_Submit:
			// Expects at least two entries. An empty or null account or password, or an account
			// that is not a valid long, shows message 1 instead of submitting.
			case 1000018:
				String[] txt = (String[]) e.param;
				Text[Item_Account] = txt[Item_Account];
				Text[Item_Pass] = txt[Item_Pass];
				if (Text[Item_Account] == null || Text[Item_Account].length() == 0
						|| Text[Item_Pass] == null || Text[Item_Pass].length() == 0
						|| !isLong(Text[Item_Account]))
				{
					alert = new QueryBox();
					alert.setInfo(getTxtText(txtPage, String.valueOf(1)));
					alert.setOnBackPressedCmd(Cmd_AlertOver);
					push(alert);
					return true;
				}
				else
				{
					ScreenContainer.barrageBar();
					// When connected and logged in, the socket is closed first. The check is then
					// repeated, so the branch below depends on the state after closeSocket.
					if (SocketClient.connected && ScreenContainer.login > 64)
						Metown.getCanvas().closeSocket();
					if (SocketClient.connected && ScreenContainer.login > 64)
					{
						Metown.rAccount = Long.parseLong(Text[Item_Account]);
						Metown.regpass = Text[Item_Pass];
						ScreenContainer.loginOut = 0;
					}
					else
					{
						Metown.rAccount = Long.parseLong(Text[Item_Account]);
						Metown.regpass = Text[Item_Pass];
						// Posts 30039 and returns at once, skipping the shared return below.
						addEvent(5, 30039);
						return true;
					}
				}
				break;
			case Cmd_AlertOver:
				pop();
				break;
			// Removes and destroys only the topmost sub screen.
			case 1:
				popAll();
				break;
			// Consumed with no action.
			case 27:
				return true;
			default:
				return false;
			}
			return true;
		}
		return false;
	}

	public void render(Graphics g)
	{
	}

	/**
	 * Uses Long.parseLong, so a leading sign is allowed. "123456" passes, while "12a" and
	 * "99999999999999999999" (outside the long range) fail.
	 */
	private static boolean isLong(String s)
	{
		try
		{
			Long.parseLong(s);
			return true;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	/**
	 * Replaces the alert reference after activating the new box; a null argument changes nothing.
	 */
	public void push(QueryBox screen)
	{
		if (screen != null)
		{
			screen.active();
			alert = screen;
		}
	}

	public boolean pop()
	{
		alert = null;
		// Always returns false, even when an alert was cleared.
		return false;
	}

	public void pushVe(Screen sub)
	{
		if (sub != null)
		{
			sub.active();
			subScreens.addElement(sub);
		}
	}

	/**
	 * Returns true only if a sub screen was destroyed and removed.
	 */
	public boolean popAll()
	{
		if (subScreens.size() > 0)
		{
			Screen cur = (Screen) subScreens.elementAt(subScreens.size() - 1);
			if (cur != null)
				cur.destroy();
			subScreens.removeElementAt(subScreens.size() - 1);
			return true;
		}
		return false;
	}
}
