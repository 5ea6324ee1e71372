package javax.microedition.lcdui;

/**
 * A message; Display.setCurrent(Alert, next) shows its text as a toast.
 */
public class Alert extends JScreen {

	final String text;

	public Alert(String title, String alertText, Image alertImage, AlertType alertType) {
		text = alertText;
	}
}
