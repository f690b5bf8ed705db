/*
 * Extends XMLEvent with three no-argument accessors, each returning a String.
 */
package javax.xml.stream.events;

public interface j extends XMLEvent {

  String i();

  String y();

  String z();
}
