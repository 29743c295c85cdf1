/*
 * Declares the getters that an incident card model exposes, and it extends cq. Text getters return
 * titles, age, report, schedule and moderation lines. Icon, style and action getters return cq.a,
 * ah and aa values. Boolean flags decide which optional rows and buttons are present and whether
 * they accept clicks.
 */
package com.google.android.libraries.navigation.internal.incidentcard;

import android.view.View;

import com.google.android.libraries.navigation.internal.kh.aa;
import com.google.android.libraries.navigation.internal.nb.cq;
import com.google.android.libraries.navigation.internal.nl.ah;

import kotlin.jvm.JvmName;

public interface IncidentCardModel extends cq {
  View.AccessibilityDelegate getAccessibilityDelegate();

  CharSequence getAgeText();

  cq.a getBodyStyle();

  cq.a getBottomIcon();

  cq.a getCancelIcon();

  String getCancelLabel();

  String getDisplayName();

  aa getFooterAction();

  ah getIncidentIcon();

  CharSequence getLastReportText();

  CharSequence getLastUpdateText();

  ah getLeadingStyle();

  /**
   * Returns one of the three LoadState values: LOADING, LOADED or ERROR.
   */
  LoadState getLoadState();

  String getMenuLabel();

  CharSequence getModerationText();

  cq.a getMoreIcon();

  aa getPrimaryAction();

  aa getRapAction();

  cq.a getRapIcon();

  String getRapSuccessLabel();

  String getRapVoteLabel();

  String getReportTypeLabel();

  cq.a getRightIcon();

  CharSequence getScheduleText();

  aa getSecondaryAction();

  CharSequence getSubtitleText();

  aa getTertiaryAction();

  ah getTitleStyle();

  CharSequence getTitleText();

  cq.a getTopIcon();

  ah getTrailingStyle();

  /**
   * JvmName fixes the JVM method name of each annotated flag to exactly the given string.
   */
  @JvmName(name = "hasCancelButton")
  boolean hasCancelButton();

  @JvmName(name = "hasIncidentAgeText")
  boolean hasIncidentAgeText();

  @JvmName(name = "hasLastReportTimeText")
  boolean hasLastReportTimeText();

  @JvmName(name = "hasLastUpdateTimeText")
  boolean hasLastUpdateTimeText();

  /**
   * Separate from isRapButtonClickable, so the button can be present but not accept clicks.
   */
  @JvmName(name = "hasRapButton")
  boolean hasRapButton();

  @JvmName(name = "hasRapSuccessfullyVoted")
  boolean hasRapSuccessfullyVoted();

  @JvmName(name = "hasScheduleText")
  boolean hasScheduleText();

  @JvmName(name = "hasUserModerationText")
  boolean hasUserModerationText();

  @JvmName(name = "isCardClickable")
  boolean isCardClickable();

  boolean isExpanded();

  @JvmName(name = "isRapButtonClickable")
  boolean isRapButtonClickable();

  @JvmName(name = "privacyDisclaimerForTrafficEnabled")
  boolean privacyDisclaimerForTrafficEnabled();
}
