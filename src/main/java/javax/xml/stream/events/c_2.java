package javax.xml.stream.events;

/**
 * An interface for reporting comments from XML.
 */

public interface c_2 extends XMLEvent {

  /**
   * @return the text of this comment
   */
  String getText();

}
