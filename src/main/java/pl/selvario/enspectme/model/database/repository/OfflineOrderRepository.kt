/*
 * Repository class whose constructor takes an Android Context without storing it.
 */
package pl.selvario.enspectme.model.database.repository

import android.content.Context

class OfflineOrderRepository(
        context: Context
)
