/*
 * Loads a native library on first use and exposes one native string function.
 */
package com.alranor.android

class Secrets {

    companion object {
        init {
            System.loadLibrary("secrets")
        }
    }

    external fun getaa(packageName: String): String

}
