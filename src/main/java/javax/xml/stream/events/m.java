package javax.xml.stream.events;

import java.util.Iterator;

import javax.xml.namespace.QName;

/**
 * A start element event is fired whenever a start tag is seen.
 */
public interface m extends XMLEvent {

    /**
     * Gets the namespace uri for a prefix
     * @param prefix of the namespace
     * @return the uri bound to the prefix or null
     */
    String getNamespaceURI(String prefix);

    /**
     * @param name the qname of the attribute searched for
     * @return the attribute associated by name or null (if none)
     */
    a getAttributeByName(QName name);

    /**
     * @return a readonly iterator over the attributes of this element
     */
    Iterator getAttributes();

    /** The qualified name of this event
     * @return the qname of this event
     */
    QName getName();

    /** This is an readonly iterator over the namespaces associated
     * with this start element event.
     *
     * @return an readonly iterator over the namespaces in scope */
    Iterator getNamespaces();

    /**
     * This returns an access point for the current namespaces in scope
     *
     * @return the namespace context of this element
     */
    javax.xml.namespace.a getNamespaceContext();
}
