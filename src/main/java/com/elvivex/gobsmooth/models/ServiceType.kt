/*
 * Holds a nullable list of service entries and a message; each entry shares the tipo_id and
 * tipo_nombre names with BaseProcess.BaseRecord, all as nullable Strings.
 */
package com.elvivex.gobsmooth.models

import java.util.ArrayList

class ServiceType {
    var records: ArrayList<Service>? = null
    var message: String? = null

    class Service {
        var tipo_id: String? = null
        var tipo_codigo: String? = null
        var tipo_nombre: String? = null
        var tipo_descripcion: String? = null
        var emp_id: String? = null
    }
}
