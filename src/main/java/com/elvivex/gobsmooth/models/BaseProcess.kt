/*
 * Wraps a nullable list of records that pair tipo_id with tipo_nombre; unlike most models here, it
 * has no message field.
 */
package com.elvivex.gobsmooth.models

import java.util.ArrayList

class BaseProcess {
    var records:ArrayList<BaseRecord>? = null

    class BaseRecord{
        var tipo_id: String? = null
        var tipo_nombre:String? = null
    }

}
