/*
 * Holds an appointment's status log: a message and records of id, coordinates, status and time;
 * TaskDetail shows the first.
 */
package com.elvivex.gobsmooth.models

import java.util.ArrayList

class AppointmentLog {
    var records: ArrayList<Record>? = null
    var message: String? = null

    class Record {
        var cita_id: String? = null
        var latitud: String? = null
        var longitud: String? = null
        var status_id: String? = null
        var hora: String? = null
    }
}
