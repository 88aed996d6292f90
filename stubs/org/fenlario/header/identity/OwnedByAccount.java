/* Stand-in for the platform's interface of an entity owned by an account. */
package org.fenlario.header.identity;

public interface OwnedByAccount {
    String getAccountUuid();

    void setAccountUuid(String accountUuid);
}
