// Stand-in for React Native's bridge types that native modules use: the module base classes, the
// context, the method annotation, the promise and the JavaScript arguments.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

interface NativeModule {
  fun getName(): String
}

abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) : NativeModule

class ReactApplicationContext(context: Context) : ContextWrapper(context)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, throwable: Throwable?)
}

interface ReadableMap {
  /** Null for a missing key. */
  fun getString(name: String): String?
}

interface ReadableArray {
  fun size(): Int

  /** Null for a null entry. */
  fun getMap(index: Int): ReadableMap?
}
