// Stand-in for the host's notifications manager, which can pause notifications.
package com.intellij.notification.impl

import com.intellij.notification.NotificationsManager

object NotificationsManagerImpl : NotificationsManager() {
  var pauseCount = 0

  fun pauseNotifications() = pauseCount++

  fun resumeNotifications() = pauseCount--
}
