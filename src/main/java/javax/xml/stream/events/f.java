package javax.xml.stream.events;

import java.util.Iterator;

import javax.xml.namespace.QName;

/**
 * Sub-interface of the XML event describing the end element event
 */
public interface f extends XMLEvent {

    /**
     * return the namespaces that have fallen out of scope.
     * @return an iterator over the namespaces that have fallen out of scope
     */
    Iterator getNamespaces();

    /**
     * Returns the qualified name of this event
     * @return the qname of this event
     */
    QName getName();
}
