/*
 * Periodic task that polls a model upload's progress. Each run sets the api and task-name log4j
 * ThreadContext values, builds a ModelUploadProgressCmd for the task uuid and sends it to
 * progressPath through BentoBasedModelStorageBackend.access$15. A new $11$1 completion handles
 * each reply. The three public context fields are set up in the constructor by
 * HasThreadContextAspect field initializers and are read and written through the matching accessor
 * methods.
 */
package org.fenlario.ai;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.ThreadContext;
import org.fenlario.core.thread.PeriodicTask;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;

class BentoBasedModelStorageBackend$11 implements PeriodicTask {
   final BentoBasedModelStorageBackend backend;
   private final String uuid;
   private final String apiId;
   private final String taskName;
   private final String progressPath;
   public Map<String, String> threadContext;
   public List<String> threadContextStack;
   public Map<Object, Object> taskContext;

   BentoBasedModelStorageBackend$11(BentoBasedModelStorageBackend backend, String uuid, String apiId, String taskName, String progressPath) {
      this.backend = backend;
      this.uuid = uuid;
      this.apiId = apiId;
      this.taskName = taskName;
      this.progressPath = progressPath;
      // The three context fields are initialized before the after advice runs below, so that
      // advice finds them in place.
      HasThreadContextAspect.ajc$interFieldInit$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$threadContext(this);
      HasThreadContextAspect.ajc$interFieldInit$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$threadContextStack(this);
      HasThreadContextAspect.ajc$interFieldInit$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$taskContext(this);
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   /**
    * Together with getInterval this gives a period of 3 seconds.
    */
   public TimeUnit getTimeUnit() {
      return TimeUnit.SECONDS;
   }

   public long getInterval() {
      return 3L;
   }

   public String getName() {
      // Example: uuid "abc" gives the name "task-abc-download-progress".
      return String.format("task-%s-download-progress", this.uuid);
   }

   // Polls the upload progress of the task and reports it.
   public void run() {
      // Set on the thread running this poll, so log lines written during the request carry the api
      // id and task name.
      ThreadContext.put("api", this.apiId);
      ThreadContext.put("task-name", this.taskName);
      BentoBasedModelStorageBackend.ModelUploadProgressCmd cmd = new BentoBasedModelStorageBackend.ModelUploadProgressCmd();
      cmd.taskUuid = this.uuid;
      // Passes a null backup and an empty backup array, and builds a fresh completion for every
      // poll.
      BentoBasedModelStorageBackend.access$15(this.backend, this.progressPath, cmd, BentoBasedModelStorageBackend.UploadProgressResponse.class, false,
              new BentoBasedModelStorageBackend$11$1(this, null, new AsyncBackup[0], this.uuid));
   }

   /**
    * Accessor pairs for the context fields that HasThreadContextAspect initializes in the
    * constructor.
    */
   public Map ajc$interFieldGet$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$threadContext() {
      return this.threadContext;
   }

   public void ajc$interFieldSet$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$threadContext(Map threadContext) {
      this.threadContext = threadContext;
   }

   public List ajc$interFieldGet$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$threadContextStack() {
      return this.threadContextStack;
   }

   public void ajc$interFieldSet$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$threadContextStack(List threadContextStack) {
      this.threadContextStack = threadContextStack;
   }

   public Map ajc$interFieldGet$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$taskContext() {
      return this.taskContext;
   }

   public void ajc$interFieldSet$org_fenlario_header_HasThreadContextAspect$org_fenlario_header_HasThreadContext$taskContext(Map taskContext) {
      this.taskContext = taskContext;
   }
}
