/*
 * Extends Throwable directly, so a catch for Exception misses it.
 */
package org.bellatia.appdoev

class NotValidException(msg:String) : Throwable(msg)
