/*
 * Loads the messages.TrialPromotionBundle resource bundle once and formats a keyed message's {n}
 * placeholders with the given arguments.
 */
package com.intellij.platform.trialPromotion.common

import java.text.MessageFormat
import java.util.ResourceBundle
import org.jetbrains.annotations.Nls

object TrialPromotionBundle {
  private val bundle = ResourceBundle.getBundle("messages.TrialPromotionBundle")

  @Nls
  fun message(key: String, vararg params: Any): String = MessageFormat.format(bundle.getString(key), *params)
}
