package javax.xml.stream.events;

/**
 * Identifies the start of an XML Document.  Contains properties about the xml
 * document
 */

public interface l extends XMLEvent {

  /**
   * @return the XML version
   */
  String getVersion();

  /**
   * @return true if this encoding was set in the XML source
   */
  boolean k();

  /**
   * This is the character set encoding specified in the XML source.
   */
  String getCharacterEncodingScheme();

  /**
   * @return true if this event was standalone, or false if it wasn't
   *
   * @see #w()
   */
  boolean isStandalone();

  /**
   * @return true if standalone was set in the document
   */
  boolean w();

  /**
   * This is the system identifier of this document if set.
   *
   * @return the system id of this XML document
   */
  String getSystemId();
}
