/*
 * JSON writer that buffers output in memory; toString returns the text only in mode 'd'.
 */
package json;

public class JSONStringer extends JSONWriter {

  public JSONStringer() {
    super(new StringWriter());
  }

  public String toString() {
    return this.mode == 'd' ? this.writer.toString() : null;
  }

}
