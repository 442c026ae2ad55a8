/*
 * Holds a nullable list of activity entries and a message; every field is a mutable nullable
 * String that starts as null, so readers must null-check each one.
 */
package com.elvivex.gobsmooth.models

import java.util.ArrayList

class ActivityType {
    var records: ArrayList<Activity>? = null
    var message: String? = null

    class Activity {
        var act_id: String? = null
        var act_codigo: String? = null
        var act_nombre: String? = null
        var act_descripcion: String? = null
        var act_duracion: String? = null
        var tipo_id: String? = null
        var emp_id: String? = null
    }
}
