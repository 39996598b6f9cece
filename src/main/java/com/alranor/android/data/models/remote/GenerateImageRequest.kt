/*
 * Request body pairing a fixed default version string with generation input.
 */
package com.alranor.android.data.models.remote

data class GenerateImageRequest(
    val version: String = "001bb81139b01780380407b4106ac681df46108e002eafbeb9ccb2d8faca42e1",
    val input: InputData
)
