// Stand-in for the host's coroutine helpers.
package com.intellij.util

import com.intellij.openapi.util.Disposable
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.Job

fun Job.cancelOnDispose(disposable: Disposable) = Disposer.register(disposable) { cancel() }
