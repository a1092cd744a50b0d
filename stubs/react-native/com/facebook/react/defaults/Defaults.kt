// Stand-in for React Native's defaults package: the default activity delegate, host factory and
// new-architecture flags.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage

open class DefaultReactActivityDelegate(
    activity: ReactActivity,
    mainComponentName: String,
    val fabricEnabled: Boolean = false,
) : ReactActivityDelegate(activity, mainComponentName)

object DefaultNewArchitectureEntryPoint {
  /** Whether Fabric renders the app: set when React Native loads. */
  @JvmStatic
  var fabricEnabled: Boolean = false
    internal set
}

object DefaultReactHost {
  @JvmStatic
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
      ReactHost(context, packageList)
}
