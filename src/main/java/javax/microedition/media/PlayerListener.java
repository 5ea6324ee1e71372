package javax.microedition.media;

/**
 * Receives the events of a Player.
 */
public interface PlayerListener {

	void playerUpdate(Player player, String event, Object eventData);
}
