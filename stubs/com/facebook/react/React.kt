// Stand-in for React Native's host (its runtime can't load on the JVM): the host serves view
// managers from its packages; the delegate shows the main component's root view.
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.uimanager.ViewManager

interface ReactApplication {
  val reactHost: ReactHost
}

interface ReactPackage {
  fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>>
}

interface ViewManagerOnDemandReactPackage {
  fun getViewManagerNames(reactContext: ReactApplicationContext): Collection<String>?

  fun createViewManager(reactContext: ReactApplicationContext, viewManagerName: String): ViewManager<*, *>?
}

class ReactHost(private val context: ReactApplicationContext, private val packages: List<ReactPackage>) {
  fun createViewManager(name: String): ViewManager<*, *>? =
    packages.firstNotNullOfOrNull { p ->
      if (p is ViewManagerOnDemandReactPackage) p.createViewManager(context, name)
      else p.createViewManagers(context).firstOrNull { it.getName() == name }
    }
}

open class ReactActivityDelegate(val activity: Activity, val mainComponentName: String?) {
  open fun onCreate(savedInstanceState: Bundle?) {
    val reactHost = (activity.application as ReactApplication).reactHost
    // React Native starts the JS app in a root view here; this stub only shows a plain RCTView
    // tagged with the component name.
    val rootView = reactHost.createViewManager("RCTView")!!.createViewInstance(activity)
    rootView.tag = mainComponentName
    activity.setContentView(rootView)
  }
}

object ReactNativeApplicationEntryPoint {
  // Nothing native to load on the JVM.
  fun loadReactNative(context: Context) {
    DefaultNewArchitectureEntryPoint.fabricEnabled = true
  }
}
