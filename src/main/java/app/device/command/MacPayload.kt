package app.device.command

// Pairs a device mac address with an optional value
class MacPayload(val mac: String, val value: Any? = null)
