/*
 * An abstract holder of mutable dialog state: a cancelable flag, optional cancel and confirm
 * callbacks taking a Boolean, and loading and dismissed flags. Every accessor is final, so
 * subclasses inherit this storage unchanged. Flags start false and both listeners start null. The
 * fields are plain, with no synchronization.
 */
package com.vallaren.cloud.modules.carlink.dialog;

import com.vallaren.cloud.common.ValueCallback2;

import org.jetbrains.annotations.Nullable;

public abstract class CarLinkDialogState {
  /// -------------------- dismiss setting --------------------

  private boolean cancelable;

  public final boolean isCancelable() {
    return cancelable;
  }

  @Nullable
  private ValueCallback2<Boolean> cancelListener;

  @Nullable
  public final ValueCallback2<Boolean> getCancelListener() {
    return cancelListener;
  }

  @Nullable
  private ValueCallback2<Boolean> confirmListener;

  @Nullable
  public final ValueCallback2<Boolean> getConfirmListener() {
    return confirmListener;
  }

  /// -------------------- temp state --------------------

  private boolean loading;

  public final boolean isLoading() {
    return loading;
  }

  private boolean dismissed;

  public final boolean isDismissed() {
    return dismissed;
  }

  /// -------------------- state set --------------------

  public final void setCancelable(boolean value) {
    cancelable = value;
  }

  /**
   * Passing null clears the listener, so callers of the getters must null-check before invoking.
   */
  public final void setCancelListener(@Nullable ValueCallback2<Boolean> listener) {
    cancelListener = listener;
  }

  public final void setConfirmListener(@Nullable ValueCallback2<Boolean> listener) {
    confirmListener = listener;
  }

  public final void setLoading(boolean value) {
    this.loading = value;
  }

  public final void setDismissed(boolean dismissed) {
    this.dismissed = dismissed;
  }
}
