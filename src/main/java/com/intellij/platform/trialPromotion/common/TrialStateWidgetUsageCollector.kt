/*
 * Counts each log() call per EventId and logs the event name with its running total.
 */
package com.intellij.platform.trialPromotion.common

import java.util.logging.Logger

object TrialStateWidgetUsageCollector {
  val WIDGET_CLICKED = EventId("widget.clicked")

  class EventId(private val name: String) {
    var count = 0

    fun log() = Logger.getLogger("TrialStateWidgetUsageCollector").info("$name: ${++count}")
  }
}
