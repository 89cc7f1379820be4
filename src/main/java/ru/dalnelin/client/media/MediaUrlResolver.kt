package ru.dalnelin.client.media

/** Makes a media path absolute on a given host; DalnelinApi.absoluteMediaUrl uses it for the API's host. */
object MediaUrlResolver {
    fun absolute(raw: String, baseUrl: String): String {
        if (raw.startsWith("https://") || raw.startsWith("http://")) return raw
        val path = if (raw.startsWith('/')) raw else "/$raw"
        return baseUrl.trimEnd('/') + path
    }
}
