package com.google.android.libraries.mapsplatform.turnbyturn;

import android.os.Bundle;

import com.google.android.libraries.mapsplatform.turnbyturn.model.NavInfo;
import com.google.android.libraries.navigation.internal.wy.d_2;

/**
 * Converts NavInfo to a Bundle and back; createInstance is the only factory here.
 */
public abstract class TurnByTurnManager {

  public static final int MSG_NAV_INFO = 7200;

  /** Creates and returns a TurnByTurnManager */
  public static TurnByTurnManager createInstance() {
    // Each call builds a new instance, so callers hold their own manager.
    return new d_2();
  }

  /** Writes NavInfo to a bundle. */
  public abstract Bundle writeNavInfoToBundle(NavInfo navInfo);
  /** Reads NavInfo from a bundle. */
  public abstract NavInfo readNavInfoFromBundle(Bundle bundle);
}
