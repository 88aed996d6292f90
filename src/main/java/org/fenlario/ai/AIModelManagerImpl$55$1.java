/*
 * Readiness check result for one model service instance. Success logs and sets `readyInstance[0]`
 * to true, so code holding the same one-element array can see that the instance came up. Failure
 * only logs the instance's internal URL and leaves the flag as it was, so the waiting caller keeps
 * seeing not-ready.
 */
package org.fenlario.ai;

import org.fenlario.ai.entity.ModelServiceInstanceInventory;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$55$1 extends Completion {
                final AIModelManagerImpl$55 outer;
                /**
                 * A one-element array lets this callback change a flag that the code creating it
                 * reads later; the element is never reset to false here.
                 */
                private final Boolean[] readyInstance;
                /**
                 * Kept only so the failure log can name the instance by its internal URL.
                 */
                private final ModelServiceInstanceInventory modelServiceInstance;

                AIModelManagerImpl$55$1(final AIModelManagerImpl$55 outer,
                        final AsyncBackup __ref,
                        final AsyncBackup[] refs,
                        final Boolean[] readyInstance, final ModelServiceInstanceInventory inventory) {
                    super(__ref, refs);
                    this.outer = outer;
                    this.readyInstance = readyInstance;
                    this.modelServiceInstance = inventory;
                }

                @Override
                public void success() {
                    AIModelManagerImpl.logger.info("service instance is ready");
                    readyInstance[0] = true;
                }

                @Override
                public void fail(final ErrorCode errorCode) {
                    AIModelManagerImpl.logger.info(String.format("service instance: %s is not ready, waiting for service ready",
                            modelServiceInstance.getInternalUrl()));
                }
            }
