/*
 * Gives the React host one PDFExporterModule, built on the passed context, whenever it asks this
 * package for native modules.
 */
package com.beltevia.exporter

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class PDFExporterPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(PDFExporterModule(reactContext))
    }
}
