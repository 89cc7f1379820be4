package ru.dalnelin.client.data

import kotlinx.serialization.Serializable

@Serializable
data class ApiErrorBody(
    val error: String = "",
    val message: String = "",
    val details: String = "",
)

class ApiException(val status: Int, val code: String, message: String) : Exception(message)
