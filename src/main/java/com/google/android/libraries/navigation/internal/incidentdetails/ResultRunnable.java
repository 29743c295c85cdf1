/*
 * Applies one k_2 result to the presenter of its ResultCallback: it derives statusIcon from the
 * result through a_2.b, then notifies changeNotifier.
 */
package com.google.android.libraries.navigation.internal.incidentdetails;

import com.google.android.libraries.navigation.internal.jt.a_2;
import com.google.android.libraries.navigation.internal.rp.k_2;

public final class ResultRunnable implements Runnable {
   public final ResultCallback callback;
   public final k_2 result;

   public ResultRunnable(ResultCallback callback, k_2 result) {
      this.callback = callback;
      this.result = result;
   }

   /**
    * Run does no lifecycle check of its own; the check in ResultCallback before scheduling is the
    * only gate.
    */
   @Override
   public final void run() {
      IncidentPresenter presenter = this.callback.presenter;
      presenter.statusIcon = a_2.b(this.result);
      presenter.changeNotifier.a(presenter);
   }
}
