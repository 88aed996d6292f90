/*
 * Per-iteration completion for a WhileCompletion loop. On success it only marks the iteration
 * done. On failure it first records the error code on the loop, so the final done handler can see
 * it, then marks the iteration done.
 */
package org.fenlario.ai;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.errorcode.ErrorCode;

class AIModelManagerImpl$7$2 extends Completion {
	final AIModelManagerImpl$7 this$1;
	private final WhileCompletion whileCompletion;

	AIModelManagerImpl$7$2(AIModelManagerImpl$7 outer, AsyncBackup backup, AsyncBackup[] backups, WhileCompletion whileCompletion) {
		super(backup, backups);
		this.this$1 = outer;
		this.whileCompletion = whileCompletion;
	}

	@Override
	public void success() {
		this.whileCompletion.done();
	}

	@Override
	public void fail(ErrorCode errorCode) {
		this.whileCompletion.addError(errorCode);
		this.whileCompletion.done();
	}
}
