package javax.xml.stream.events;

/**
 * An interface to represent a Namespace declaration.
 */

public interface i extends a {

  /*
   * The URI that this prefix is bound to
   */
  String getNamespaceURI();

  /**
   * The default namespace declaration, &lt;foo xmlns=&quot;foo&quot;/&gt; is a
   * good example
   */
  boolean isDefaultNamespaceDeclaration();

  /**
   * This is the prefix
   */
  String getPrefix();
}
