// Stand-in for React Native's default entry point and activity delegate.
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.common.ReleaseLevel

object DefaultNewArchitectureEntryPoint {
  var fabricEnabled = false

  // Unset until the application sets it.
  var releaseLevel: ReleaseLevel? = null
}

/**
 * fabricEnabled is ignored here, unlike React Native's.
 */
open class DefaultReactActivityDelegate(
  activity: ReactActivity,
  mainComponentName: String,
  fabricEnabled: Boolean,
) : ReactActivityDelegate(activity, mainComponentName)
