// Stand-in for React Native's RCTView: a plain view group; its manager adds children as Android does.
package com.facebook.react.views.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.facebook.react.uimanager.ViewManager

open class ReactViewGroup(context: Context) : FrameLayout(context)

open class ReactViewManager : ViewManager<ReactViewGroup, Any>() {
  override fun getName(): String = "RCTView"

  override fun createViewInstance(context: Context): ReactViewGroup = ReactViewGroup(context)

  open fun addView(parent: ReactViewGroup, child: View, index: Int) {
    parent.addView(child, index)
  }
}
