package javax.xml.stream.events;

/**
 * This event is used for general entity references.
 */

public interface h extends XMLEvent {

  /**
   * Returns the name of this entity (i.e. &quot;amp&quot; for the
   * standard &quot;&amp;amp;&quot; general XML entity)
   * @return the name of this entity
   */
  String getName();

  /**
   * Returns the declaration of this entity.
   *
   * @return the declaration for this entity
   */
  g getDeclaration();
}
