// Stand-in for React Native's application-side types: ReactApplication, ReactHost, ReactPackage,
// the autolinked PackageList and ReactNativeApplicationEntryPoint. No JavaScript engine loads; the
// host only makes and keeps the packages' native modules.
package com.facebook.react

import android.app.Application
import android.content.Context
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

interface ReactApplication {
  val reactHost: ReactHost
}

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

class ReactHost(private val context: Context, private val packages: List<ReactPackage>) {

  /** The native modules by name, where a JavaScript caller finds them; empty until started. */
  val nativeModules = LinkedHashMap<String, NativeModule>()

  /**
   * Synchronous and returns nothing; React Native's start returns a task.
   */
  fun start() {
    if (nativeModules.isNotEmpty()) return
    val reactContext = ReactApplicationContext(context)
    for (reactPackage in packages) {
      for (module in reactPackage.createNativeModules(reactContext)) nativeModules[module.getName()] = module
    }
  }
}

/** Autolinking generates this at build time; no autolinked package's native code is built here. */
class PackageList(application: Application) {
  val packages: ArrayList<ReactPackage> = ArrayList()
}

object ReactNativeApplicationEntryPoint {
  /** Loads React Native with the new architecture, which turns on Fabric app-wide. */
  @JvmStatic
  fun loadReactNative(context: Context) {
    // Only sets the flag; React Native's version also loads its native libraries.
    DefaultNewArchitectureEntryPoint.fabricEnabled = true
  }
}
