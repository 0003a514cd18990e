/*
 * Exercises the status bar widget and TrialStateService against the stubbed LicensingFacade.
 * licence() swaps the fake licence, recomputes the shared state and drains the EDT, so every test
 * sees the new state already applied. Because the service instance is shared, clear() resets the
 * licence and closes all windows after each test. The tests cover availability and trial states,
 * label updates on the UI thread until disposal, and the got-it tooltip and click paths.
 */
package com.intellij.platform.trialPromotion.idesWithoutFreeTier

import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.platform.trialPromotion.common.TrialStateService
import com.intellij.platform.trialPromotion.common.TrialStateWidgetUsageCollector.WIDGET_CLICKED
import com.intellij.ui.LicensingFacade
import java.awt.EventQueue
import java.awt.Window
import java.awt.event.MouseEvent
import java.time.LocalDate
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class TrialStatusBarWidgetTest {
  private val factory = TrialStatusBarWidgetFactory()
  private val service = TrialStateService.getInstance()
  private var widget: TrialStatusBarWidget? = null
  private lateinit var label: JLabel

  private fun licence(days: Long?, evaluation: Boolean = true) {
    LicensingFacade.testInstance = days?.let { LicensingFacade(evaluation, LocalDate.now().plusDays(it)) }
    service.update()
    // An empty invokeAndWait returns only after UI events queued earlier have run.
    EventQueue.invokeAndWait {}
  }

  // Unconfined passes each state on at once.
  private fun showLabel(days: Long?) {
    licence(days)
    EventQueue.invokeAndWait {
      widget = factory.createWidget(Project(), CoroutineScope(Dispatchers.Unconfined)) as TrialStatusBarWidget
      label = widget!!.getComponent() as JLabel
      JFrame().apply { add(label); pack(); isVisible = true }
    }
    // Leaves time for work that waits until the label is showing, such as the tooltip window the
    // third test reads.
    Thread.sleep(300)
  }

  private fun mouse(id: Int) = EventQueue.invokeAndWait { label.dispatchEvent(MouseEvent(label, id, 0, 0, 1, 1, 1, false)) }

  @After
  fun clear() {
    licence(null)
    EventQueue.invokeAndWait { widget?.let(Disposer::dispose); Window.getWindows().forEach(Window::dispose) }
  }

  @Test
  fun licenceDecidesAvailabilityAndTrialState() {
    // Each pair is the days to expiry (null for no licence) and the evaluation flag. A 30-day
    // licence that is not an evaluation licence must give no state.
    val results = listOf(null to true, 30L to false, 30L to true, 5L to true, 1L to true).map { (days, evaluation) ->
      licence(days, evaluation)
      "${factory.isAvailable(Project())} " + service.state.value?.run { "$trialState ${colorState != null}" }
    }
    val expected = listOf("false null", "false null", "true ACTIVE false", "true ALERT true", "true EXPIRING true", "TrialStatusBarWidget")
    assertEquals(expected, results + factory.getId())
  }

  @Test
  fun labelFollowsTheStateOnTheUiThreadUntilDisposed() {
    showLabel(null)
    val started = label.text
    var onUiThread = true
    // Turns false for good if any text change happens off the EDT.
    label.addPropertyChangeListener("text") { onUiThread = onUiThread && EventQueue.isDispatchThread() }
    licence(1)
    val state = service.state.value!!
    val looks = { listOf(label.text, label.toolTipText, label.foreground, label.background, onUiThread) }
    val shown = looks()
    mouse(MouseEvent.MOUSE_ENTERED)
    val hovered = listOf(label.foreground, label.background)
    mouse(MouseEvent.MOUSE_EXITED)
    // Once the widget is disposed, the label must ignore licence(30), so the final looks repeat
    // the 1-day values.
    Disposer.dispose(widget!!)
    licence(30)
    with(state.colorState!!) {
      val expected = listOf("Trial days left: 1", state.buttonToolTipText, foreground, background, true)
      assertEquals(listOf("Trial started", expected, listOf(hoverForeground, hoverBackground), expected), listOf(started, shown, hovered, looks()))
    }
  }

  @Test
  fun gotItButtonAndClickOpenRegister() {
    showLabel(5)
    // The tooltip is the last visible JWindow, laid out as header, text, got-it button and
    // secondary button.
    val parts = (Window.getWindows().last { it.isVisible } as JWindow).contentPane.components
    val paused = NotificationsManagerImpl.pauseCount
    EventQueue.invokeAndWait { (parts[2] as JButton).doClick() }
    val clicks = WIDGET_CLICKED.count
    mouse(MouseEvent.MOUSE_CLICKED)
    val registers = Window.getWindows().count { it.isVisible && (it as? JFrame)?.title == "Register" }
    // Notifications are paused while the tooltip shows and resumed by the got-it button. The two
    // Register frames come from that button and from the click.
    val expected = listOf("Last week. Days left: 5", 1, 0, clicks + 1, 2)
    assertEquals(expected, listOf((parts[0] as JLabel).text, paused, NotificationsManagerImpl.pauseCount, WIDGET_CLICKED.count, registers))
  }
}
