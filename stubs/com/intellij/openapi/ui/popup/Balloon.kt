// Stand-in for the host's popups.
package com.intellij.openapi.ui.popup

class Balloon {
  /**
   * Only above exists here; the platform also has below, atLeft and atRight.
   */
  enum class Position { above }

  internal val listeners = mutableListOf<JBPopupListener>()

  fun addListener(listener: JBPopupListener) = listeners.add(listener)
}

interface JBPopupListener {
  fun beforeShown(event: LightweightWindowEvent)
  fun onClosed(event: LightweightWindowEvent)
}

class LightweightWindowEvent
