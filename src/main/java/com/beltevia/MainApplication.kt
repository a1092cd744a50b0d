/*
 * Sets up the app process for React Native: the host is built lazily from the autolinked package
 * list plus the PDF exporter package, and native libraries are loaded at process start.
 */
package com.beltevia

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.beltevia.exporter.PDFExporterPackage

class MainApplication : Application(), ReactApplication {

  override val reactHost: ReactHost by lazy {
    getDefaultReactHost(
        context = applicationContext,
        packageList = PackageList(this).packages.apply {
          // Registers the local PDFExporter native module next to the autolinked packages.
          add(PDFExporterPackage())
        })
  }

  override fun onCreate() {
    super.onCreate()
    loadReactNative(this)
  }
}
