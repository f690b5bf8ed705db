/*
 * Extends XMLEvent with two no-argument accessors, each returning a String.
 */
package javax.xml.stream.events;

public interface k extends XMLEvent {

  String j();

  String k();

}
