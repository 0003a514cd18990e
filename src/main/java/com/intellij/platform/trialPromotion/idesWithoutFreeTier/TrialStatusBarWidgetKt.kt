@file:JvmName("TrialStatusBarWidgetKt")

package com.intellij.platform.trialPromotion.idesWithoutFreeTier

/**
 * Returned by the factory's getId and identifies this widget on the status bar.
 */
internal const val TRIAL_STATUS_BAR_WIDGET_ID = "TrialStatusBarWidget"
