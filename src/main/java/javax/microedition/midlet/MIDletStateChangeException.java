package javax.microedition.midlet;

/**
 * Thrown when the MIDlet cannot change its state, here only from startApp.
 */
public class MIDletStateChangeException extends Exception {

	public MIDletStateChangeException() {
	}
}
