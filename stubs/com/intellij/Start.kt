// Stand-in for the host IDE platform's start: it loads the widget's factory.
package com.intellij

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.platform.trialPromotion.idesWithoutFreeTier.TrialStatusBarWidgetFactory
import java.awt.BorderLayout
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.JFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun main() {
  val factory = TrialStatusBarWidgetFactory()
  val project = Project()
  val frame = JFrame(factory.getId())
  if (factory.isAvailable(project)) {
    val widget = factory.createWidget(project, CoroutineScope(Dispatchers.Default))
    frame.add(widget.getComponent(), BorderLayout.SOUTH)
    frame.addWindowListener(object : WindowAdapter() {
      override fun windowClosed(e: WindowEvent) = Disposer.dispose(widget)
    })
  } else {
    println("The widget is not available.")
  }
  frame.defaultCloseOperation = JFrame.DISPOSE_ON_CLOSE
  frame.setSize(400, 100)
  frame.isVisible = true
}
