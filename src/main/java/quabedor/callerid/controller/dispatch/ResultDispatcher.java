/*
 * Base for dispatchers that filter task results by their value. Subclasses decide in accepts, and
 * dispatch forwards the whole TaskResult to the callback only when a callback is given and accepts
 * its value.
 */
package quabedor.callerid.controller.dispatch;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.TaskResult;

public abstract class ResultDispatcher<T> {

  public abstract void execute( final T value, final ChainedCallback callback, final TaskResult<?> taskResult );

  protected abstract boolean accepts( final Object item );

  protected void dispatch( final TaskResult<?> taskResult, final ChainedCallback callback ) {
    // accepts runs before the null check, so it is called even when there is no callback.
    boolean accepts = accepts( taskResult.getValue() );
    if( callback != null && accepts ) {
      callback.deliver( taskResult );
    }
  }
}
