package javax.xml.stream.events;

/**
 * Marker interface for the end of the document.
 */
public interface e extends XMLEvent {

}
