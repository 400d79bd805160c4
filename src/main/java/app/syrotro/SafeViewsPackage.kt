package app.syrotro

import com.facebook.react.ReactPackage
import com.facebook.react.ViewManagerOnDemandReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

// Registers SafeReactViewManager under the wrapped names, both eagerly and on demand.
class SafeViewsPackage : ReactPackage, ViewManagerOnDemandReactPackage {
  // View manager names served by SafeReactViewManager.
  private val names = listOf("RCTView", "AndroidHorizontalScrollContentView")

  /**
   * One new manager per name, each registered under that name.
   */
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
    names.map { SafeReactViewManager(it) }

  // OnDemand contract: manager names + per-name factory.
  override fun getViewManagerNames(reactContext: ReactApplicationContext): Collection<String> = names

  /**
   * Unknown names yield null so other packages can supply those managers.
   */
  override fun createViewManager(reactContext: ReactApplicationContext, viewManagerName: String): ViewManager<*, *>? =
    if (names.contains(viewManagerName)) SafeReactViewManager(viewManagerName) else null

  // No NativeModules.
}
