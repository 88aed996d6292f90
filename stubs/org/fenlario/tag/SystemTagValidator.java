/* Stand-in for the platform's check of a system tag before it is put on a resource; it throws to refuse the tag. */
package org.fenlario.tag;

public interface SystemTagValidator {
    void validateSystemTag(String resourceUuid, Class<?> resourceType, String systemTag);
}
