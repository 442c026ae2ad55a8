/*
 * Holds a reply that carries nothing but a message string.
 */
package com.elvivex.gobsmooth.models

class PlainMessage {
    var message: String? = null
}
