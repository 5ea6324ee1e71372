/*
 * Empty abstract Displayable subtype; Metown's screen-switching methods take it as their parameter
 * type.
 */
package javax.microedition.lcdui;

public abstract class JScreen extends Displayable{

}
