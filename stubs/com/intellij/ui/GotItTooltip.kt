// Stand-in for the host's click listener, got-it tooltip and licence information.
package com.intellij.ui

import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposable
import java.awt.GridLayout
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.time.LocalDate
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JWindow
import javax.swing.SwingUtilities

abstract class ClickListener : MouseAdapter() {
  abstract fun onClick(event: MouseEvent, clickCount: Int): Boolean

  override fun mouseClicked(e: MouseEvent) {
    // The result of onClick is ignored here; the platform consumes the event when it returns true.
    onClick(e, e.clickCount)
  }
}

class GotItTooltip(id: String, text: String, parentDisposable: Disposable) : Disposable {
  private val balloon = Balloon()
  private val header = JLabel()
  private val gotItButton = JButton()
  private val secondaryButton = JButton().apply { addActionListener { dispose() } }
  private val window = JWindow().apply {
    layout = GridLayout(0, 1)
    listOf(header, JLabel(text), gotItButton, secondaryButton).forEach(::add)
  }

  fun withHeader(text: String) = apply { header.text = text }

  fun withButtonLabel(label: String) = apply { gotItButton.text = label }

  fun withGotItButtonAction(action: () -> Unit) = apply { gotItButton.addActionListener { action(); dispose() } }

  fun withSecondaryButton(label: String) = apply { secondaryButton.text = label }

  /**
   * Ignores the position; the platform's GotItTooltip places its balloon by it.
   */
  fun withPosition(position: Balloon.Position) = this

  fun setOnBalloonCreated(callback: (Balloon) -> Unit) = apply { callback(balloon) }

  fun show(component: JComponent, pointProvider: (JComponent, Balloon) -> Point) {
    window.pack()
    window.location = pointProvider(component, balloon).also { SwingUtilities.convertPointToScreen(it, component); it.y -= window.height }
    balloon.listeners.forEach { it.beforeShown(LightweightWindowEvent()) }
    window.isVisible = true
  }

  override fun dispose() {
    if (!window.isVisible) return
    window.dispose()
    balloon.listeners.forEach { it.onClosed(LightweightWindowEvent()) }
  }
}

// It knows no licence: only a test's own call sets one.
class LicensingFacade(val isEvaluationLicense: Boolean?, val expirationDate: LocalDate?) {
  companion object {
    var testInstance: LicensingFacade? = null

    fun getInstance() = testInstance
  }
}
