/*
 * Translates Priority values to fixed integer codes and back, building the reverse table from the
 * forward map when the object initializes.
 */
package app.priority

import app.model.Priority
import android.util.SparseArray

object PriorityMapping {

    val priorityByValue = SparseArray<Priority>()
    val valueByPriority = HashMap<Priority, Int>()

    init {
        valueByPriority[Priority.DEFAULT] = 0
        valueByPriority[Priority.VERY_LOW] = 1
        valueByPriority[Priority.HIGHEST] = 2

        // Deriving the reverse entries from the forward map keeps both tables in step, e.g.
        // VERY_LOW to 1 gives 1 to VERY_LOW.
        for (priority in valueByPriority.keys) {
            priorityByValue.append(valueByPriority[priority]!!, priority)
        }
    }

    fun getValue(priority: Priority): Int = this.valueByPriority[priority] ?: { error("PriorityMapping is missing known Priority value $priority") }()

    fun fromValue(value: Int): Priority {
        val priority = this.priorityByValue.get(value)
        // An unmapped code, such as 3, throws IllegalArgumentException.
        requireNotNull(priority) { "Unknown Priority for value $value" }
        return priority
    }

}
