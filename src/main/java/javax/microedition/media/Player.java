package javax.microedition.media;

/**
 * A media player; sounds play through android.media.MediaPlayer (util/Sound), so it has no members.
 */
public interface Player {
}
