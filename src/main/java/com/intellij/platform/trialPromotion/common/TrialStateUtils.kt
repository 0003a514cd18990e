/*
 * Forwards the promotion-tab flag unchanged to showRegisterDialog.
 */
package com.intellij.platform.trialPromotion.common

import com.intellij.ide.ui.showRegisterDialog

object TrialStateUtils {
  fun showRegister(showPromotionTabDetails: Boolean) = showRegisterDialog(showPromotionTabDetails)
}
