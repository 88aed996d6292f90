/* Stand-in for the answer of a container management endpoint: success, content or error. */
package org.fenlario.iam2.container.zaku;

public class ZakuResponse {
    private boolean success;
    private Object content;
    private String error;

    public ZakuResponse(boolean success, Object content, String error) {
        this.success = success;
        this.content = content;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getContent() {
        return content;
    }

    public String getError() {
        return error;
    }
}
