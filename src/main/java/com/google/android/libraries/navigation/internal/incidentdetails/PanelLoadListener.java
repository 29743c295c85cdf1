/*
 * Handles the outcome of a request tied to the presenter's rap button through the h_2 callbacks.
 * The failure callback a hides and disables the button and clears both vote flags. The success
 * callback b marks the vote as successful. Both do nothing unless the lifecycle check passes and
 * hasRapButton is true, and both notify changeNotifier after updating the presenter.
 */
package com.google.android.libraries.navigation.internal.incidentdetails;

import android.text.TextUtils;

import com.google.android.libraries.navigation.internal.aei.qi;
import com.google.android.libraries.navigation.internal.ii.h_2;
import com.google.android.libraries.navigation.internal.ii.l_2;
import com.google.android.libraries.navigation.internal.ii.m_2;

final class PanelLoadListener implements h_2 {
   final IncidentPresenter presenter;

   public PanelLoadListener(IncidentPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void a(l_2 request, m_2 response) {
      IncidentPresenter presenter = this.presenter;
      if (presenter.lifecycle.a() && presenter.hasRapButton()) {
         // All four flags are cleared together, so no upvote or downvote state is left set after a
         // failure.
         presenter.rapButtonShown = false;
         presenter.rapButtonClickable = false;
         presenter.rapUpvoted = false;
         presenter.rapDownvoted = false;
         presenter.changeNotifier.a(presenter);
         String message = presenter.context.getString(com.google.android.libraries.navigation.internal.f.h_2.E);
         if (message != null) {
            TextUtils.isEmpty(message);
         }
      }
   }

   @Override
   public final void b(l_2 request, Object result) {
      qi moderationResult = (qi)result;
      IncidentPresenter presenter = this.presenter;
      if (presenter.lifecycle.a() && presenter.hasRapButton()) {
         if (presenter.pendingVote != null) {
            throw null;
         }

         // Only this flag changes on success; the shown and clickable flags keep their current
         // values.
         presenter.rapSuccessfullyVoted = true;
         presenter.changeNotifier.a(presenter);
      }
   }
}
