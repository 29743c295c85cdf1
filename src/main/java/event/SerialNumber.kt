/*
 * Wraps one sn string in its own class.
 */
package event

class SerialNumber(val sn: String)
