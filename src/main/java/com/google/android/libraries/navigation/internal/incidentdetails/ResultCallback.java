/*
 * Passes a k_2 result from the g_2 callback to the presenter's executor, wrapped in a
 * ResultRunnable, only while presenter.lifecycle.a() holds. The presenter update then runs on that
 * executor, not on the calling thread.
 */
package com.google.android.libraries.navigation.internal.incidentdetails;

import com.google.android.libraries.navigation.internal.rp.g_2;
import com.google.android.libraries.navigation.internal.rp.k_2;

final class ResultCallback implements g_2 {
   final IncidentPresenter presenter;

   public ResultCallback(IncidentPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void a(k_2 result) {
      IncidentPresenter presenter = this.presenter;
      if (presenter.lifecycle.a()) {
         presenter.executor.execute(new ResultRunnable(this, result));
      }
   }
}
