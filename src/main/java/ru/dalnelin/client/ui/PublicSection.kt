/*
 * Names the three sections the public marketplace screen switches between.
 */
package ru.dalnelin.client.ui

enum class PublicSection { Home, Catalog, Favorites }
