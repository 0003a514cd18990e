/*
 * Turns the current licence into a trial State and publishes it through a StateFlow. computeState
 * runs when the shared instance is built and again on each update(). Nothing else refreshes the
 * state, so a change to the licence or the date shows only after update(). A licence that is not
 * an evaluation licence, a null evaluation flag or a missing expiration date gives null.
 */
package com.intellij.platform.trialPromotion.common

import com.intellij.platform.trialPromotion.common.TrialPromotionBundle.message
import com.intellij.ui.LicensingFacade
import java.awt.Color
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class TrialStateService {
  private val mutableState = MutableStateFlow(computeState())

  val state = mutableState.asStateFlow()

  fun update() {
    mutableState.value = computeState()
  }

  private fun computeState(): State? {
    val licence = LicensingFacade.getInstance() ?: return null
    val expirationDate = licence.expirationDate
    if (licence.isEvaluationLicense != true || expirationDate == null) return null
    val progress = Progress(expirationDate)
    val daysLeft = progress.daysRemaining()
    // More than a week left keeps the theme's colours; the last week is amber and the last day red.
    val (trialState, colorState) = when {
      daysLeft > 7 -> TrialState.ACTIVE to null
      // Exactly 7 days lands here. A count of 0, or a negative count after expiry, falls through
      // to EXPIRING.
      daysLeft > 1 -> TrialState.ALERT to ColorState(Color(0x6B4400), Color(0xFFF0CC), Color(0xE0A030))
      else -> TrialState.EXPIRING to ColorState(Color(0x8B0000), Color(0xFFDDDD), Color(0xD04040))
    }
    val buttonText = message("trial.state.button.text", daysLeft)
    return State(trialState, progress, buttonText, message("trial.state.button.tooltip", expirationDate), colorState)
  }

  enum class TrialState { ACTIVE, ALERT, EXPIRING }

  class Progress(private val expirationDate: LocalDate) {
    /**
     * Counts whole days from today's date, so the result drops by one at midnight, but the
     * published State keeps its text until update().
     */
    fun daysRemaining() = ChronoUnit.DAYS.between(LocalDate.now(), expirationDate).toInt()
  }

  class ColorState(val foreground: Color, val background: Color, val borderColor: Color) {
    val hoverForeground = foreground.darker()
    val hoverBackground = background.darker()
    val hoverBorderColor = borderColor.darker()
  }

  class State(val trialState: TrialState, val progress: Progress, val buttonText: String, val buttonToolTipText: String, val colorState: ColorState?)

  companion object {
    /**
     * Built eagerly with the companion, so the first state reflects whatever licence exists at
     * that moment.
     */
    private val service = TrialStateService()

    fun getInstance() = service
  }
}
