/*
 * Lists the order filters; each gives a display label from string resources and a fixed numeric ID
 * from 0 to 3.
 */
package pl.selvario.enspectme.app.ui.view.main.orders_list

import android.content.Context
import pl.selvario.enspectme.app.R

enum class OrdersListFilterEnums {

    EMPTY {
        override fun getText(context: Context) = ""

        override fun getID() = 0
    },
    INVOICE {
        override fun getText(context: Context) = context.getString(R.string.orders_filters_invoice)

        override fun getID() = 1
    },
    ACCOUNTING_NOTE {
        override fun getText(context: Context) =
            context.getString(R.string.orders_filters_accounting_note)

        override fun getID() = 2
    },
    INVOICE_OR_ACCOUNTING_NOTE {
        override fun getText(context: Context) = context
            .getString(R.string.orders_filters_invoice_or_accounting_note)

        override fun getID() = 3
    };

    /**
     * Every constant must override both methods, so a new filter has to supply both a label and an
     * ID.
     */
    abstract fun getText(context: Context): String
    abstract fun getID(): Int
}
