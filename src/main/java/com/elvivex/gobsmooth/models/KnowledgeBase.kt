/*
 * Wraps a nullable list of entries keyed by base_conocimiento_id that carry the same act_id name
 * as ActivityType.Activity; there is no message field.
 */
package com.elvivex.gobsmooth.models

import java.util.ArrayList

class KnowledgeBase {
    var records: ArrayList<knowledgeRecord>? = null

    class knowledgeRecord {
        var act_id: String? = null
        var base_conocimiento_id: String? = null
        var act_nombre: String? = null
        var tema: String? = null
        var definicion: String? = null
        var emp_id: String? = null
    }
}
