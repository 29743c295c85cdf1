/*
 * Event carrying an action string; the companion holds the logout and login-success values.
 */
package event

class UserActionEvent(val action: String) {

    companion object {
        /**
         * 用户登出
         */
        const val LOGOUT = "UserLogout"

        /**
         * 用户登录成功
         */
        const val LOGIN_SUCCESS = "UserLoginSuccess"
    }
}
