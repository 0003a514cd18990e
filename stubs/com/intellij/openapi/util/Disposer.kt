// Stand-in for the host's disposal tree.
package com.intellij.openapi.util

fun interface Disposable {
  fun dispose()
}

object Disposer {
  private val children = HashMap<Disposable, MutableList<Disposable>>()

  fun register(parent: Disposable, child: Disposable) = children.getOrPut(parent) { mutableListOf() }.add(child)

  /**
   * Disposing again reruns dispose() here; the platform's Disposer disposes each object only once.
   */
  fun dispose(disposable: Disposable) {
    children.remove(disposable)?.forEach(::dispose)
    disposable.dispose()
  }
}
