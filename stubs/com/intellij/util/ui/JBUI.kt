// Stand-in for the host's theme and UI helpers.
package com.intellij.util.ui

import java.awt.Color
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.swing.Swing

object JBUI {
  object CurrentTheme {
    object TrialWidget {
      object Default {
        val FOREGROUND = Color.DARK_GRAY
        val BACKGROUND = Color.LIGHT_GRAY
        val BORDER_COLOR = Color.GRAY
      }
    }
  }
}

fun JComponent.launchOnceOnShow(debugName: String, block: suspend CoroutineScope.() -> Unit) =
  CoroutineScope(Dispatchers.Swing).launch {
    while (!isShowing) delay(50)
    block()
  }
