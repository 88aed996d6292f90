/* Stand-in for the platform's batch API message: it gathers the results of the items into one Result. */
package org.fenlario.header.message;

import org.fenlario.header.errorcode.ErrorCode;

public interface APIBatchRequest {
    Result collectResult(APIMessage message, APIEvent rsp);

    class Result {
        private int totalCount;
        private int successCount;

        public Result() {
        }

        public Result(int totalCount, int successCount) {
            this.totalCount = totalCount;
            this.successCount = successCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getSuccessCount() {
            return successCount;
        }
    }

    /** One item's result: a success until an error is set. */
    class BatchOperationResult<T> {
        private String uuid;
        private boolean success = true;
        private ErrorCode error;
        private T inventory;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public ErrorCode getError() {
            return error;
        }

        public void setError(ErrorCode error) {
            this.error = error;
            this.success = error == null;
        }

        public void setErrorCode(ErrorCode error) {
            setError(error);
        }

        public T getInventory() {
            return inventory;
        }

        public void setInventory(T inventory) {
            this.inventory = inventory;
        }
    }
}
