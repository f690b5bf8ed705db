package javax.xml.stream.events;

import java.util.List;

/**
 * Represents a DTD Event.
 */

public interface d extends XMLEvent {

  /**
   * Information on how to interpret the information in this dtd
   * @return a processed dtd
   */
  Object getProcessedDTD();

  /**
   * Returns an implementation defined representation of the DTD
   */
  String getDocumentTypeDeclaration();

  /**
   * @return a List of parsed Entity Declarations
   */
  List getEntities();

  /**
   * @return a List of parsed Notation Declarations
   */
  List getNotations();
}
