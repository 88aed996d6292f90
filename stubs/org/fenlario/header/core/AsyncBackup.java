/* Stand-in for the platform's marker of what an asynchronous step carries along (a message, a completion). */
package org.fenlario.header.core;

public interface AsyncBackup {
}
