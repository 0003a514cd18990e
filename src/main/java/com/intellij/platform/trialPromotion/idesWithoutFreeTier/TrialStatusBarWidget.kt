/*
 * Shows a trial status bar widget whose text, tooltip and colours are read from the current trial
 * state and redrawn whenever that state changes or the mouse enters or leaves the label. A
 * coroutine started in the constructor collects state updates and calls updateWidget on the EDT.
 * The first time the label is shown, a got-it tooltip chosen by the trial state is offered.
 * Clicking the widget logs the click and opens the register dialog with promotion details; the
 * tooltip's main button opens the same dialog. The coroutines and the tooltip are tied to the
 * widget's disposal.
 */
@file:JvmName("TrialStatusBarWidgetKt")

package com.intellij.platform.trialPromotion.idesWithoutFreeTier

import com.intellij.ide.ui.LicenseRelatedStatusBarWidget
import com.intellij.openapi.application.EDT
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.notification.NotificationsManager
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.platform.trialPromotion.common.TrialPromotionBundle.message
import com.intellij.platform.trialPromotion.common.TrialStateService
import com.intellij.platform.trialPromotion.common.TrialStateService.TrialState.ACTIVE
import com.intellij.platform.trialPromotion.common.TrialStateService.TrialState.ALERT
import com.intellij.platform.trialPromotion.common.TrialStateService.TrialState.EXPIRING
import com.intellij.platform.trialPromotion.common.TrialStateUtils.showRegister
import com.intellij.platform.trialPromotion.common.TrialStateWidgetUsageCollector.WIDGET_CLICKED
import com.intellij.ui.ClickListener
import com.intellij.ui.GotItTooltip
import com.intellij.util.cancelOnDispose
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnceOnShow
import java.awt.Color
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JLabel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls

internal class TrialStatusBarWidget(
  factory: TrialStatusBarWidgetFactory,
  scope: CoroutineScope,
) : LicenseRelatedStatusBarWidget(factory) {

  /**
   * Set and cleared by the label's mouse listener; while it is true, the colour getters return the
   * hover variant of each colour.
   */
  private var hovered = false

  init {
    scope.launch {
      TrialStateService.getInstance().state.collect {
        // Swing must be updated on the EDT, so each emitted state is handled there; updateWidget
        // then reads the new state back through the getters.
        withContext(Dispatchers.EDT) {
          updateWidget()
        }
      }
    }.cancelOnDispose(this)
  }

  override fun onComponentCreated(label: JLabel) {
    // Runs once, the first time the label becomes visible, so the balloon has a shown component to
    // anchor to; the job is cancelled if the widget is disposed first.
    label.launchOnceOnShow("TrialStatusBarWidget -> GotItTooltip") {
      showGotItTooltipIfNeeded(label)
    }.cancelOnDispose(this)

    label.addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(e: MouseEvent?) {
        hovered = true
        // Redraws the label so the colour getters switch between hover and normal colours.
        updateWidget()
      }

      override fun mouseExited(e: MouseEvent?) {
        hovered = false
        updateWidget()
      }
    })
  }

  private fun showGotItTooltipIfNeeded(widgetComponent: JComponent) {
    // No tooltip is shown while no trial state has been published yet.
    val state = TrialStateService.getInstance().state.value ?: return
    val daysLeft = state.progress.daysRemaining()

    // Each of the three states has its own popup id and its own texts, with the days remaining in
    // the header; any other state shows nothing.
    when (state.trialState) {
      ACTIVE -> {
        doShowGotItTooltip(
          widgetComponent = widgetComponent,
          popupId = "trial.state.widget.trial.started.got.it.id",
          popupHeader = message("trial.status.bar.widget.got.it.trial.started.in.ide.without.free.tier.title", daysLeft),
          popupText = message("trial.status.bar.widget.got.it.trial.started.in.ide.without.free.tier.text"),
        )
      }
      ALERT -> {
        doShowGotItTooltip(
          widgetComponent = widgetComponent,
          popupId = "trial.state.widget.remained.days.got.it.id",
          popupHeader = message("trial.status.bar.widget.got.it.trial.last.week.in.ide.without.free.tier.title", daysLeft),
          popupText = message("trial.status.bar.widget.got.it.trial.last.week.in.ide.without.free.tier.text"),
        )
      }
      EXPIRING -> {
        doShowGotItTooltip(
          widgetComponent = widgetComponent,
          popupId = "trial.state.widget.expiring.got.it.id",
          popupHeader = message("trial.status.bar.widget.got.it.trial.last.day.in.ide.without.free.tier.title", daysLeft),
          popupText = message("trial.status.bar.widget.got.it.trial.last.day.in.ide.without.free.tier.text"),
        )
      }
      else -> {}
    }
  }

  private fun doShowGotItTooltip(
    widgetComponent: JComponent,
    popupId: String,
    @Nls popupHeader: String,
    @Nls popupText: String,
  ) {
    val gotItTooltip = GotItTooltip(popupId, popupText, this)
      .withHeader(popupHeader)
      .withButtonLabel(message("trial.status.bar.widget.got.it.button.in.ide.without.free.tier.button"))
      .withGotItButtonAction {
        showRegister(showPromotionTabDetails = true)
      }
      .withSecondaryButton(message("trial.state.got.it.close"))
      .withPosition(Balloon.Position.above)
      .setOnBalloonCreated { balloon ->
        balloon.addListener(object : JBPopupListener {
          override fun beforeShown(event: LightweightWindowEvent) {
            // Notifications are paused while the `got it` popup is shown
            // and resumed once it is closed.
            (NotificationsManager.getNotificationsManager() as? NotificationsManagerImpl)?.pauseNotifications()
          }

          // Pairs with beforeShown, so notifications resume however the balloon is closed.
          override fun onClosed(event: LightweightWindowEvent) {
            (NotificationsManager.getNotificationsManager() as? NotificationsManagerImpl)?.resumeNotifications()
          }
        })
      }
    // Makes the widget the tooltip's parent disposable, so the tooltip is disposed together with
    // the widget.
    Disposer.register(this, gotItTooltip)
    // Anchors the balloon on the label's top edge, a third of the way across, and opens it above;
    // for a 90-pixel-wide label the point is (30, 0).
    gotItTooltip.show(widgetComponent) { component, balloon -> Point(component.width / 3, 0) }
  }

  override fun getText(): String {
    // Falls back to the generic trial-started text until a state is available.
    return TrialStateService.getInstance().state.value?.buttonText ?: message("trial.state.trial.started")
  }

  override fun getTooltip(): String? {
    return TrialStateService.getInstance().state.value?.buttonToolTipText
  }

  /**
   * Each colour getter takes the state's colour set, choosing hover or normal by hovered, and uses
   * the theme's default trial widget colour when there is no state or no colour set.
   */
  override fun getForeground(): Color {
    return TrialStateService.getInstance().state.value?.colorState?.let { colorState ->
      if (hovered) colorState.hoverForeground else colorState.foreground
    } ?: JBUI.CurrentTheme.TrialWidget.Default.FOREGROUND
  }

  override fun getBackground(): Color {
    return TrialStateService.getInstance().state.value?.colorState?.let { colorState ->
      if (hovered) colorState.hoverBackground else colorState.background
    } ?: JBUI.CurrentTheme.TrialWidget.Default.BACKGROUND
  }

  override fun getBorderColor(): Color {
    return TrialStateService.getInstance().state.value?.colorState?.let { colorState ->
      if (hovered) colorState.hoverBorderColor else colorState.borderColor
    } ?: JBUI.CurrentTheme.TrialWidget.Default.BORDER_COLOR
  }

  override fun createClickListener(): ClickListener {
    return object : ClickListener() {
      override fun onClick(event: MouseEvent, clickCount: Int): Boolean {
        WIDGET_CLICKED.log()
        showRegister(showPromotionTabDetails = true)
        // Returning true marks the click as handled.
        return true
      }
    }
  }

}

/**
 * The same id is returned by the factory's getId.
 */
internal const val TRIAL_STATUS_BAR_WIDGET_ID = "TrialStatusBarWidget"
