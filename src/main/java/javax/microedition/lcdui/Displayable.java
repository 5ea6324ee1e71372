package javax.microedition.lcdui;

import java.util.Vector;

import android.view.View;

/**
 * Something Display can show. The 88000 case of Android_Metown.uiHandler shows getView() of the
 * current Displayable on the UI thread; null leaves the screen as it is.
 */
public abstract class Displayable {

	final Vector<Command> commands = new Vector<Command>();
	CommandListener listener;
	/** The view last made for this Displayable, null until getView() made one. */
	View view;

	public void addCommand(Command cmd) {
		if (!commands.contains(cmd))
			commands.addElement(cmd);
	}

	public void removeCommand(Command cmd) {
		commands.removeElement(cmd);
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	public View getView() {
		return null;
	}
}
