/*
 * Wraps one position string as a read-only property.
 */
package app.location

class Position(val position: String)
