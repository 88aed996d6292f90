/* Stand-in for the platform's base class of services (a Service bean is registered on the bus under its getId()). */
package org.fenlario.header;

public abstract class AbstractService implements Service {
}
