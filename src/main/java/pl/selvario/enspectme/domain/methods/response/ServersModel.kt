/*
 * Named API instances, which Gson reads from the unannotated key api.
 */
package pl.selvario.enspectme.domain.methods.response

import java.util.HashMap

data class ServersModel(
    val api: HashMap<String, ApiWebInstance>
)
