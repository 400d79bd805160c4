package app.syrotro

import android.app.Application
import android.content.res.Configuration

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory

class MainApplication : Application(), ReactApplication {

  /**
   * Built on first access, not when the application object is constructed.
   */
  override val reactHost: ReactHost by lazy {
    ExpoReactHostFactory.getDefaultReactHost(
      context = applicationContext,
      // SafeViewsPackage is inserted first so its RCTView / AndroidHorizontalScrollContentView
      // managers come ahead of the autolinked packages. See SafeReactViewManager.
      packageList =
        PackageList(this).packages.apply {
          add(0, SafeViewsPackage())
        },
    )
  }

  override fun onCreate() {
    super.onCreate()
    // On-device crash capture — FIRST, before any other subsystem boots, so it's in
    // place even if one of the loaders below throws.
    GradusCrashCapture.install(this)
    // "stable".uppercase() yields "STABLE"; if no constant matches that name, the catch falls back
    // to STABLE.
    DefaultNewArchitectureEntryPoint.releaseLevel = try {
      ReleaseLevel.valueOf("stable".uppercase())
    } catch (e: IllegalArgumentException) {
      ReleaseLevel.STABLE
    }
    // releaseLevel is set first so it is in place when React Native loads.
    loadReactNative(this)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Forwarded after super so Expo modules receive configuration changes too.
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}
