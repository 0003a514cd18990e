// Stand-in for the host's notifications manager.
package com.intellij.notification

import com.intellij.notification.impl.NotificationsManagerImpl

abstract class NotificationsManager {
  companion object {
    fun getNotificationsManager(): NotificationsManager = NotificationsManagerImpl
  }
}
