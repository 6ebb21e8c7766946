/*
 * Loyalty guest results keyed by numeric id and read from the JSON key users.
 */
package pl.selvario.enspectme.domain.methods.response

import java.util.HashMap

data class TempLoyaltyUsers constructor(
    val users: HashMap<Long, GetLoyaltyGuestDataResults>
)
