// Stand-in for the J2ME copy of the JSON library: the writer that JSONStringer writes into.
package json;

public class StringWriter extends java.io.StringWriter {
}
