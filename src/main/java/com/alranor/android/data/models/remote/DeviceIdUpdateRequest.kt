/*
 * Request body pairing a user id with a device id and platform string.
 */
package com.alranor.android.data.models.remote

data class DeviceIdUpdateRequest(
    val userId: Long,
    val deviceId: String,
    val platform: String,
)
