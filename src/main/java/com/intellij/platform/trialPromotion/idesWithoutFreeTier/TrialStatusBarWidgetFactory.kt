/*
 * Creates the trial status bar widget and reports it as available only while the IDE runs on an
 * evaluation license.
 */
package com.intellij.platform.trialPromotion.idesWithoutFreeTier

import com.intellij.ide.ui.LicenseRelatedStatusBarWidgetFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBarWidget
import com.intellij.ui.LicensingFacade
import kotlinx.coroutines.CoroutineScope

internal class TrialStatusBarWidgetFactory : LicenseRelatedStatusBarWidgetFactory() {

  override fun getId(): String = TRIAL_STATUS_BAR_WIDGET_ID

  /**
   * The widget is available only while the IDE runs on an evaluation license.
   */
  override fun isAvailable(project: Project): Boolean {
    // A null licensing facade compares unequal to true, so the widget is hidden.
    return LicensingFacade.getInstance()?.isEvaluationLicense == true
  }

  override fun createWidget(project: Project, scope: CoroutineScope): StatusBarWidget {
    // The widget collects trial state updates in the given scope.
    return TrialStatusBarWidget(this, scope)
  }

}
