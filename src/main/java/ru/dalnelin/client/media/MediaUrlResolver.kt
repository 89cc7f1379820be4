package ru.dalnelin.client.media

/** Makes a media path absolute by the same rule as DalnelinApi.absoluteMediaUrl, on a given host. */
object MediaUrlResolver {
    fun absolute(raw: String, baseUrl: String): String {
        if (raw.startsWith("https://") || raw.startsWith("http://")) return raw
        val path = if (raw.startsWith('/')) raw else "/$raw"
        return baseUrl.trimEnd('/') + path
    }
}
