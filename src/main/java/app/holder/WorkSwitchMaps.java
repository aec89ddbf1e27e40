/*
 * Builds, once when the class loads, tables that turn the ordinal of each WorkManager enum
 * constant into a fixed case number starting at 1. Switch code indexes these arrays with
 * ordinal(), so its case numbers stay correct even if the library reorders its constants. A
 * constant that is missing at run time raises NoSuchFieldError, which is caught. That slot, like
 * any unlisted constant, stays 0 and falls to the default branch.
 */
package app.holder;

import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;

// Ordinal lookup tables for switches over WorkManager enums
public abstract class WorkSwitchMaps {
  /**
   * Indexed by WorkInfo.State ordinal, with ENQUEUED through CANCELLED mapping to 1 through 6.
   */
  public static final int[] $SwitchMap$androidx$work$WorkInfo$State;
  public static final int[] $SwitchMap$androidx$work$BackoffPolicy;
  public static final int[] $SwitchMap$androidx$work$NetworkType;
  public static final int[] $SwitchMap$androidx$work$OutOfQuotaPolicy;

  static {
    // Sized from values() so every constant present at run time has a slot, including unlisted
    // ones, which stay 0.
    int[] states = new int[WorkInfo.State.values().length];
    try {
      states[WorkInfo.State.ENQUEUED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      states[WorkInfo.State.RUNNING.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      states[WorkInfo.State.SUCCEEDED.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      states[WorkInfo.State.FAILED.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      states[WorkInfo.State.BLOCKED.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      states[WorkInfo.State.CANCELLED.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$androidx$work$WorkInfo$State = states;
    // EXPONENTIAL maps to 1 and LINEAR to 2.
    int[] backoffPolicies = new int[BackoffPolicy.values().length];
    try {
      backoffPolicies[BackoffPolicy.EXPONENTIAL.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      backoffPolicies[BackoffPolicy.LINEAR.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$androidx$work$BackoffPolicy = backoffPolicies;
    // The same pattern: NOT_REQUIRED is 1, CONNECTED 2, UNMETERED 3, NOT_ROAMING 4 and METERED 5,
    // and any other network type reads 0.
    int[] networkTypes = new int[NetworkType.values().length];
    try {
      networkTypes[NetworkType.NOT_REQUIRED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      networkTypes[NetworkType.CONNECTED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      networkTypes[NetworkType.UNMETERED.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      networkTypes[NetworkType.NOT_ROAMING.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      networkTypes[NetworkType.METERED.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$androidx$work$NetworkType = networkTypes;
    int[] quotaPolicies = new int[OutOfQuotaPolicy.values().length];
    try {
      quotaPolicies[OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      quotaPolicies[OutOfQuotaPolicy.DROP_WORK_REQUEST.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$androidx$work$OutOfQuotaPolicy = quotaPolicies;
  }
}
