// Stand-in for React Native's ViewManager: a named maker of native views.
package com.facebook.react.uimanager

import android.content.Context
import android.view.View

abstract class ViewManager<T : View, C> {
  abstract fun getName(): String

  /**
   * Public and takes any Context; React Native's takes a ThemedReactContext.
   */
  abstract fun createViewInstance(context: Context): T
}
