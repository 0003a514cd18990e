// Stand-in for the host's status bar widget.
package com.intellij.openapi.wm

import com.intellij.openapi.util.Disposable
import javax.swing.JComponent

interface StatusBarWidget : Disposable {
  fun getComponent(): JComponent
}
