/*
 * Collects pending item batches and keyed ab values for one attached target, and hands them over
 * when that target pulls an update. Producers call i or f. i routes an item into a dd batch and,
 * on a change, h calls d() on the batches and asks the target, through l, to pull. aM then moves
 * the four batches and the key map into the given update. aO attaches a target and replays the
 * items waiting in i, and d detaches it and moves every item in h back into i. The instance lock
 * guards all shared state.
 */
package com.google.android.libraries.navigation.internal.qf;

import android.annotation.SuppressLint;

import com.google.android.libraries.navigation.internal.pa.ab;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class de implements com.google.android.libraries.navigation.internal.qn.cy {
  public com.google.android.libraries.navigation.internal.qn.bq f;
  public com.google.android.libraries.navigation.internal.pa.ah g;
  /**
   * True while a pull request (target.l) is outstanding; aM, aO and d clear it so the next h call
   * notifies again.
   */
  private boolean j;
  public final dd a = new dd(new da());
  public final dd b = new dd(items -> com.google.android.libraries.navigation.internal.aan.ev.o((Collection) items));
  public final dd c = new dd(items -> com.google.android.libraries.navigation.internal.aan.ev.o((Collection) items));
  public final dd d = new dd(new dc());
  public final Set e = new HashSet<>();
  /**
   * Items currently given to f through e; d moves them to i when the target is detached.
   */
  public final Set h = new LinkedHashSet<>();
  /**
   * Items waiting for a target; aO hands them to the new target and moves them to h.
   */
  public final Set i = new LinkedHashSet<>();
  private final com.google.android.libraries.navigation.internal.aiv.bj k = new com.google.android.libraries.navigation.internal.aiv.bz();

  @SuppressLint("UseSparseArrays")
  public de() {}

  @Override
  public final boolean aL() {
    return false;
  }

  @Override
  public final void aM(com.google.android.libraries.navigation.internal.qn.cx update) {
    com.google.android.libraries.navigation.internal.aan.ek mainItems;
    com.google.android.libraries.navigation.internal.aan.ek altItems;
    com.google.android.libraries.navigation.internal.aan.ek refreshedItems;
    com.google.android.libraries.navigation.internal.aan.ek prependItems;
    // The batches are read under the lock but added to update after it is released, so the
    // update's collections are filled without holding this lock.
    synchronized (this) {
      j = false;
      mainItems = this.a.a();
      altItems = d.a();
      refreshedItems = c.a();
      prependItems = b.a();
      Map values = this.k;
      if (!values.isEmpty()) {
        Iterator iterator = ((com.google.android.libraries.navigation.internal.aiv.bz) values).l().b_4();
        while (iterator.hasNext()) {
          com.google.android.libraries.navigation.internal.aiv.bh entry = (com.google.android.libraries.navigation.internal.aiv.bh) iterator.next();
          int key = entry.a();
          ab value = (ab) entry.getValue();
          // Entries under key 0 are never copied.
          if (key != 0) {
            // A null value removes the key from the target map.
            if (value != null) {
              update.e.a(key, value);
              continue;
            }
            com.google.android.libraries.navigation.internal.aiv.bj targetMap = update.e;
            if (targetMap.c(key)) {
              targetMap.b(key);
            }
          }
        }
      }
    }
    if (mainItems != null) {
      update.b.addAll(mainItems);
    }
    if (refreshedItems != null) {
      update.d.addAll(refreshedItems);
    }
    if (altItems != null) {
      update.f.addAll(altItems);
    }
    // The prepend batch is passed with position 0, after the main batch has already been added.
    if (prependItems != null) {
      update.b(0, prependItems);
    }
  }

  @Override
  public final com.google.android.libraries.navigation.internal.afq.an aN() {
    throw null;
  }

  @Override
  public final void aO(com.google.android.libraries.navigation.internal.qn.bq target) {
    synchronized (this) {
      this.f = target;
      j = false;
      Set deferred = this.i;
      for (com.google.android.libraries.navigation.internal.pa.ad item : (Set<com.google.android.libraries.navigation.internal.pa.ad>) deferred) {
        target.e(item);
        h.add(item);
      }
      deferred.clear();
    }
  }

  @Override
  public final void d(com.google.android.libraries.navigation.internal.qn.bq target) {
    synchronized (this) {
      Set active = this.h;
      for (com.google.android.libraries.navigation.internal.pa.ad item : (Set<com.google.android.libraries.navigation.internal.pa.ad>) active) {
        target.o(item);
        i.add(item);
      }
      active.clear();
      j = false;
      f = null;
    }
  }

  final void f(com.google.android.libraries.navigation.internal.pa.ad item) {
    synchronized (this) {
      if (f != null) {
        Set active = this.h;
        // Skipping items already in h keeps e from being called twice for one item on the same
        // target.
        if (!active.contains(item)) {
          f.e(item);
          active.add(item);
        }
      } else {
        // Kept until a target is attached.
        i.add(item);
      }
    }
  }

  final void g() {
    h(false);
  }

  final void h(boolean full) {
    boolean wasScheduled;
    com.google.android.libraries.navigation.internal.qn.bq target;
    synchronized (this) {
      wasScheduled = this.j;
      if (full) {
        a.d();
        b.d();
        d.d();
      }
      c.d();
      target = this.f;
      // With no target, j stays false, so an h call after aO still notifies; with a target and j
      // already true, no second l call is made.
      this.j = target != null;
    }
    // Only notify the target once until the pending update has been consumed.
    if (target != null && !wasScheduled) {
      target.l(this);
    }
  }

  final void i(ag item) {
    boolean changed;
    synchronized (this) {
      // aa items go to batch d and all others to batch a; only a reported change triggers a full
      // h.
      changed = item instanceof aa ? d.c(item) : a.c(item);
    }
    if (changed) {
      h(true);
    }
  }
}
