package app.device.command

// Action for a product type, with optional data
class ActionCommand(val action: String, val productType: String, val data: Any? = null) {
    /**
     * Action names for ActionCommand.action. Each constant's value is spelled the same as its
     * name.
     */
    companion object {
        const val refreshExtDevice = "refreshExtDevice"
        const val removeExtDevice = "removeExtDevice"
        const val refreshIlgEffect = "refreshIlgEffect"
        const val rcuBsdRcw = "rcuBsdRcw"
    }
}
