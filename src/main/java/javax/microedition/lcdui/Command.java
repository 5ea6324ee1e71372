package javax.microedition.lcdui;

/**
 * An action of a screen; Form shows it as a button with its label.
 */
public class Command {

	final String label;

	public Command(String label, int commandType, int priority) {
		this.label = label;
	}
}
