package pl.selvario.enspectme.domain.common

/**
 * Server-side settings shared by the network layer: the Dagger stack's server URL and key, the
 * app GUIDs under which IntelliAdmin lists each web API, and the in-memory session tokens.
 */
object Config {
    /** Base URL of the Dagger stack; ServerAddressManager copies the stored one here ("" = production). */
    var SERVER_API_URL: String = ""

    /** Sent as the secretKey header by the Dagger stack's authorized client. */
    const val SECURITY_KEY = "SECURITY_KEY_PLACEHOLDER"

    /** Name of each web API the app needs -> the app GUID IntelliAdmin lists it under. */
    val WEB_API_GUIDS: Map<String, String> = mapOf(
        "iSeeAPI" to "0a5e6b1c-1111-4c5e-9d00-000000000001",
        "enspectMeAPI" to "0a5e6b1c-2222-4c5e-9d00-000000000002",
        "externalSurveyAPI" to "0a5e6b1c-3333-4c5e-9d00-000000000003",
        "eprintMeAPI" to "0a5e6b1c-4444-4c5e-9d00-000000000004"
    )

    /** Server codes that ServerAddressManager.switchServer knows. */
    val SERVER_GUID_LIST: List<String> = listOf("52D6", "7HN1", "G4U7", "H0D7", "S7VU", "T7P9", "Y74N")

    var ACCESS_TOKEN: String = ""

    var REFRESH_TOKEN: String = ""
}
