/*
 * Receives the outcome of an incident details request through the h_2 callbacks. Both the failure
 * callback a and the success callback b go to applyResult. applyResult writes status text, report
 * fields or an error icon onto the shared IncidentPresenter, sets its loadState and notifies
 * changeNotifier. When presenter.lifecycle.a() is false, nothing changes.
 */
package com.google.android.libraries.navigation.internal.incidentdetails;

import com.google.android.libraries.navigation.internal.routes.pf;
import com.google.android.libraries.navigation.internal.routes.pj;
import com.google.android.libraries.navigation.internal.ii.h_2;
import com.google.android.libraries.navigation.internal.ii.l_2;
import com.google.android.libraries.navigation.internal.ii.m_2;
import com.google.android.libraries.navigation.internal.incidentcard.LoadState;
import com.google.android.libraries.navigation.internal.nl.j_2;

final class DetailsLoadListener implements h_2 {
   final IncidentPresenter presenter;

   public DetailsLoadListener(IncidentPresenter presenter) {
      this.presenter = presenter;
   }

   /**
    * Only a non-null reportList together with a null error counts as success. Any other
    * combination takes the error branch, including a null result passed in through b.
    */
   private final void applyResult(pj reportList, com.google.android.libraries.navigation.internal.ii.d error) {
      IncidentPresenter presenter = this.presenter;
      if (presenter.lifecycle.a()) {
         if (reportList != null && error == null) {
            // An empty report list is still a successful load: only the status text from ju.b.f is
            // set, and no report fields change.
            if (reportList.b.isEmpty()) {
               presenter.statusText = presenter.context.getString(com.google.android.libraries.navigation.internal.ju.b.f);
               presenter.loadState = LoadState.LOADED;
            } else {
               // Only the first report is used; the rest of the list is ignored.
               pf report = (pf)reportList.b.get(0);
               presenter.updateFromReport(com.google.android.libraries.navigation.internal.ut.f.J(report));
               // Both texts are only taken over when neither is empty.
               String title = report.r;
               if (!title.isEmpty()) {
                  String subtitle = report.s;
                  if (!subtitle.isEmpty()) {
                     presenter.reportTitle = title;
                     presenter.reportSubtitle = subtitle;
                  }
               }

               presenter.loadState = LoadState.LOADED;
            }
         } else {
            presenter.statusText = presenter.context.getString(com.google.android.libraries.navigation.internal.ju.b.i);
            presenter.statusIcon = j_2.g(com.google.android.libraries.navigation.internal.f.d.l);
            presenter.loadState = LoadState.ERROR;
         }

         // Runs once per call, after every field is written, in both the success and error
         // branches.
         presenter.changeNotifier.a(presenter);
      }
   }

   @Override
   public final void a(l_2 request, m_2 response) {
      // The error comes from response.r. Because reportList is null here, applyResult always takes
      // the error branch.
      this.applyResult((pj)null, response.r);
   }

   @Override
   public final void b(l_2 request, Object result) {
      this.applyResult((pj)result, (com.google.android.libraries.navigation.internal.ii.d)null);
   }
}
