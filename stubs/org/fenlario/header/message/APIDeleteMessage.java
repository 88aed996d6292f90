/* Stand-in for the platform's API message that deletes a resource. */
package org.fenlario.header.message;

public abstract class APIDeleteMessage extends APIMessage {
    public enum DeletionMode {
        Permissive, Enforcing
    }

    private String deleteMode = DeletionMode.Permissive.toString();

    public String getDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(String deleteMode) {
        this.deleteMode = deleteMode;
    }
}
