// Stand-in for React Native's core package: it serves the plain RCTView manager.
package com.facebook.react.shell

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.views.view.ReactViewManager

class MainReactPackage : ReactPackage {
  /**
   * Only RCTView; React Native's core package serves many more managers.
   */
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
    listOf(ReactViewManager())
}
