package pl.selvario.nativesurveys_android.model

/**
 * Values that fill hidden questions tagged as first name, middle name, last name or location.
 */
data class PersonalDetails(
    var firstName: String? = null,
    var middleName: String? = null,
    var lastName: String? = null,
    var address: String? = null
)
