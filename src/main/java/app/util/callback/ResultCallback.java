/*
 * Generic one-method consumer that receives a single result declared non-null.
 */
package app.util.callback;

import androidx.annotation.NonNull;

public interface ResultCallback<T> {

  void accept(@NonNull T result);
}
