package ru.dalnelin.client.ui

import ru.dalnelin.client.BuildConfig

/**
 * Stand-in for SmartCaptcha, a sign-in service that is not rebuilt here. With CAPTCHA_STUB it hands
 * over a fixed token, the only one that the stand-in API in stubs/ accepts; without it there is no token.
 */
internal fun captchaToken(): String = if (BuildConfig.CAPTCHA_STUB) "captcha-stand-in-token" else ""
