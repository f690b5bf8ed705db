package javax.xml.stream.events;

/**
 * Provides an abstraction for reporting character data.
 */

public interface b extends XMLEvent {

  /**
   * @return true if this is a CData section
   */
  boolean isCData();

  /**
   * @return true if this is ignorable white space
   */
  boolean isIgnorableWhiteSpace();

  /**
   * Return the characters for this event
   */
  String getData();

  /**
   * @return true if the characters are white space
   */
  boolean isWhiteSpace();
}
