/*
 * Builds MainActivity through its whole start-up under Robolectric and checks the result:
 * react-native-screens' fragment factory installed, a default delegate naming TimeCalc with Fabric
 * on, and the PDFExporter module registered in the application's host.
 */
package com.beltevia

import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithScreensFactoryTimeCalcAndTheExporterModule() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val delegate = activity.reactActivityDelegate as DefaultReactActivityDelegate
        val host = (activity.application as MainApplication).reactHost
        println("main component: ${delegate.mainComponentName}, Fabric: ${delegate.fabricEnabled}, native modules: ${host.nativeModules.keys}")

        assertTrue(activity.supportFragmentManager.fragmentFactory is RNScreensFragmentFactory)
        assertEquals("TimeCalc", delegate.mainComponentName)
        assertTrue(delegate.fabricEnabled)
        // The map holds modules only because the delegate's onCreate started the host during
        // setup(); a host that was never started has an empty map.
        assertTrue("PDFExporter" in host.nativeModules)
    }
}
