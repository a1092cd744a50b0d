// Stand-in for React Native's bridge types that native modules use: the module base classes, the
// context, the method annotation, the promise, and map- and list-backed JavaScript arguments.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

interface NativeModule {
  fun getName(): String
}

/**
 * Drops the context; React Native's version keeps it for getReactApplicationContext.
 */
abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) : NativeModule

class ReactApplicationContext(context: Context) : ContextWrapper(context)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod

interface Promise {
  fun resolve(value: Any?)

  /**
   * The only reject here; React Native's Promise has more overloads.
   */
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

class JavaOnlyMap(private val backingMap: Map<String, Any?>) : ReadableMap {
  override fun getString(name: String): String? = backingMap[name] as String?

  companion object {
    /** Keys and values in turn. */
    @JvmStatic
    fun of(vararg keysAndValues: Any?): JavaOnlyMap =
        JavaOnlyMap(keysAndValues.toList().chunked(2).associate { (key, value) -> key as String to value })
  }
}

class JavaOnlyArray(private val backingList: List<Any?>) : ReadableArray {
  override fun size(): Int = backingList.size

  override fun getMap(index: Int): ReadableMap? = backingList[index] as ReadableMap?

  companion object {
    @JvmStatic fun of(vararg values: Any?): JavaOnlyArray = JavaOnlyArray(values.toList())
  }
}
