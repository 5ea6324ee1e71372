// Stand-in for the J2ME copy of the JSON library: the base that JSONStringer extends, with the
// members it uses. mode is 'i' until a writer built on it has finished a text ('d').
package json;

import java.io.Writer;

public class JSONWriter {

	protected char mode = 'i';
	protected Writer writer;

	public JSONWriter(Writer w) {
		writer = w;
	}
}
