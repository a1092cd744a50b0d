/*
 * Hosts the React Native UI in one Android activity that renders the JS component registered as
 * "TimeCalc". The screens fragment factory is installed before the base onCreate restores state,
 * and the delegate turns Fabric on when the new-architecture entry point reports it enabled.
 */
package com.beltevia

import android.os.Bundle
import androidx.fragment.app.FragmentFactory
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory

class MainActivity : ReactActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Install the screens fragment factory before the base class restores fragments
    supportFragmentManager.fragmentFactory = RNScreensFragmentFactory()
    super.onCreate(savedInstanceState)
  }

  /**
   * Must equal the component name registered on the JS side, or nothing is rendered.
   */
  override fun getMainComponentName(): String = "TimeCalc"

  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, fabricEnabled = DefaultNewArchitectureEntryPoint.fabricEnabled)
}
