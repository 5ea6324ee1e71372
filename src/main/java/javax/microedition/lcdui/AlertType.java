package javax.microedition.lcdui;

/**
 * The kind of an Alert.
 */
public class AlertType {

	public static final AlertType INFO = new AlertType();

	protected AlertType() {
	}
}
