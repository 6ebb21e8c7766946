/*
 * Room stores each OperationType as its enum ordinal and reads it back by indexing values(), so
 * reordering or inserting enum constants changes what stored rows mean.
 */
package pl.selvario.enspectme.model.database

import androidx.room.TypeConverter
import pl.selvario.enspectme.model.ui.model.enums.OperationType

class Converters {

    companion object {

        @TypeConverter
        @JvmStatic
        fun fromOperationType(value: OperationType): Int = value.ordinal

        @TypeConverter
        @JvmStatic
        fun toOperationType(value: Int): OperationType = OperationType.values()[value]
    }
}
