package javax.xml.stream.events;

/**
 * An entity declaration event.
 */

public interface g extends XMLEvent {

  /**
   * @return the public id or null (if not set) of this entity
   */
  String getPublicId();

  /**
   * @return the system id or null (if not set) of this entity
   */
  String getSystemId();

  /**
   * @return the name of the entity
   */
  String getName();

  /**
   * @return the notation name or null if this is not an unparsed
   * entity
   */
  String getNotationName();

  /**
   * @return the replacement text or null
   */
  String getReplacementText();

  /**
   * @return the base URI or null if not set.
   */
  String getBaseURI();

}
