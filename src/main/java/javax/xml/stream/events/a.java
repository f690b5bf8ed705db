package javax.xml.stream.events;

import javax.xml.namespace.QName;

/**
 * Represents a parsed attribute event.
 */

public interface a extends XMLEvent {

  /**
   * The qualified name of this event
   * @return the qname of this event
   */
  QName getName();

  /**
   * @return the value of this attribute
   */
  String getValue();

  /**
   * @return the xml type of this attribute
   */
  String getDTDType();

  /**
   * @return true if this attribute was specified in the start element
   * false if it was defaulted
   */
  boolean isSpecified();

}
