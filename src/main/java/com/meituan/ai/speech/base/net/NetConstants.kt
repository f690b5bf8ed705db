/*
 * Holds shared network constants: a request-time header name, credential form field names, and
 * authentication and speech-recognition base URLs, where each URL pair is picked by one release
 * check inside UrlProvider.
 */
package com.meituan.ai.speech.base.net

object NetConstants {

    const val REQUEST_TIME_HEADER = "Request-Time"
    private const val AUTH_BASE_URL = "https://auth.speech.example/"
    private const val AUTH_TEST_URL = "http://auth-test.speech.example/"
    private const val ASR_BASE_URL = "https://asr.speech.example"

    private const val ASR_TEST_URL = "http://asr-test.speech.example/"

    const val GRANT_TYPE = "grant_type"

    const val CLIENT_ID = "client_id"

    const val CLIENT_SECRET = "client_secret"

    @JvmField
    val URL_HELPER = UrlProvider()

    /**
     * 服务器地址
     */
    class UrlProvider {
        companion object {
            private fun authBaseUrl(): String {
                // Both base-URL functions branch on isRelease, so changing that single function
                // switches the authentication and recognition hosts together.
                return if (isRelease()) {
                    AUTH_BASE_URL
                } else {
                    AUTH_TEST_URL
                }
            }

            private fun asrBaseUrl(): String {
                return if (isRelease()) {
                    ASR_BASE_URL
                } else {
                    ASR_TEST_URL
                }
            }

            // Always resolves to the release endpoints.
            private fun isRelease(): Boolean {
                return true
            }
        }
    }
}
