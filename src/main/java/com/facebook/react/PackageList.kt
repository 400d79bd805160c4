/*
 * Each read of packages builds a new list holding a new MainReactPackage, so changes to one
 * returned list never show in the next.
 */
package com.facebook.react

import android.app.Application

import com.facebook.react.shell.MainReactPackage

/**
 * The autolinked packages, which a full build generates: only React Native's core package is linked.
 */
class PackageList(application: Application) {
  val packages: MutableList<ReactPackage>
    get() = mutableListOf(MainReactPackage())
}
