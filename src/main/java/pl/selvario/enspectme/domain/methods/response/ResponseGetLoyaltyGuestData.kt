/*
 * Maps one loyalty guest record from PascalCase JSON keys onto Kotlin properties. Only id,
 * fullName and login are required; every other field is nullable and defaults to null, and
 * toString prints all eighteen values.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Use named arguments for the optional fields, since the three required ones sit at positions one,
 * three and four.
 */
data class ResponseGetLoyaltyGuestData(
    @SerializedName("Id") var id: Int,
    @SerializedName("EnrollmentDate") var enrollmentDate: String? = null,
    @SerializedName("FullName") var fullName: String,
    @SerializedName("Login") var login: String,
    @SerializedName("PhoneNo") var phoneNo: String? = null,
    @SerializedName("PhoneNoCountryCode") var phoneNoCountryCode: String? = null,
    @SerializedName("Nationality") var nationality: String? = null,
    @SerializedName("Address") var address: String? = null,
    @SerializedName("Region") var region: String? = null,
    @SerializedName("Country") var country: String? = null,
    @SerializedName("BirthDay") var birthDay: String? = null,
    @SerializedName("Gender") var gender: Int? = null,
    @SerializedName("UserDefinedField1") var userDefinedField1: String? = null,
    @SerializedName("UserDefinedField2") var userDefinedField2: String? = null,
    @SerializedName("FirstName") var firstName: String? = null,
    @SerializedName("LastName") var lastName: String? = null,
    @SerializedName("Email") var email: String? = null,
    @SerializedName("Points") var points: Int? = null
) {
    override fun toString(): String {
        // Fields follow constructor order in the generated data-class format, except that fullName
        // and login are wrapped in single quotes; for example, a fullName of Ann and a null
        // phoneNo print as fullName='Ann' and phoneNo=null.
        return "ResponseGetLoyaltyGuestData(id=$id, enrollmentDate=$enrollmentDate, fullName='$fullName', " +
                "login='$login', phoneNo=$phoneNo, phoneNoCountryCode=$phoneNoCountryCode, " +
                "nationality=$nationality, address=$address, region=$region, country=$country, " +
                "birthDay=$birthDay, gender=$gender, userDefinedField1=$userDefinedField1, " +
                "userDefinedField2=$userDefinedField2, firstName=$firstName, lastName=$lastName, " +
                "email=$email, points=$points)"
    }
}
