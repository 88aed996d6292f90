/* Stand-in for the platform's CPU architectures. */
package org.fenlario.header.host;

public enum CpuArchitecture {
    x86_64, aarch64
}
