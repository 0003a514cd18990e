// Stand-in for the host's licence widget, its factory and registration dialog.
package com.intellij.ide.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBarWidget
import com.intellij.ui.ClickListener
import java.awt.Color
import javax.swing.BorderFactory
import javax.swing.JFrame
import javax.swing.JLabel
import kotlinx.coroutines.CoroutineScope

abstract class LicenseRelatedStatusBarWidget(factory: LicenseRelatedStatusBarWidgetFactory) : StatusBarWidget {
  private var label: JLabel? = null

  override fun getComponent() = label ?: JLabel().also {
    label = it
    it.isOpaque = true
    it.addMouseListener(createClickListener())
    onComponentCreated(it)
    updateWidget()
  }

  abstract fun getText(): String
  abstract fun getTooltip(): String?
  abstract fun getForeground(): Color
  abstract fun getBackground(): Color
  abstract fun getBorderColor(): Color
  abstract fun createClickListener(): ClickListener

  open fun onComponentCreated(label: JLabel) {}

  fun updateWidget() {
    val label = label ?: return
    label.text = getText()
    label.toolTipText = getTooltip()
    label.foreground = getForeground()
    label.background = getBackground()
    label.border = BorderFactory.createLineBorder(getBorderColor())
  }

  override fun dispose() {}
}

abstract class LicenseRelatedStatusBarWidgetFactory {
  abstract fun getId(): String
  abstract fun isAvailable(project: Project): Boolean
  abstract fun createWidget(project: Project, scope: CoroutineScope): StatusBarWidget
}

/**
 * Opens a plain frame titled Register that names the tab, instead of the platform's registration
 * dialog.
 */
fun showRegisterDialog(promotionTab: Boolean) = JFrame("Register").run {
  add(JLabel(if (promotionTab) "Promotion tab" else "Licence tab"))
  pack()
  isVisible = true
}
