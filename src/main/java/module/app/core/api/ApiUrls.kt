/*
 * Builds each endpoint URL by appending a fixed path to the base address, with no separator added
 * between them.
 */
package module.app.core.api

/**
 * The backend's endpoints. The base address is the setting "xinby.api" (a system property), which
 * points at the backend on this machine.
 */
object ApiUrls {
    /**
     * A getter, not a stored value, so the system property is read on every access; changing
     * "xinby.api" before a call, as the tests do, redirects every URL. A base without a trailing
     * slash would be glued straight onto the path.
     */
    private val base get() = System.getProperty("xinby.api", "http://127.0.0.1:8080/")

    val folderListUrl get() = base + "folder/list"
    val folderAddUrl get() = base + "folder/add"
    val folderEditUrl get() = base + "folder/edit"
    val deskClipDeleteUrl get() = base + "folder/delete"
    val taiBenListUrl get() = base + "taiben/list"
    val taiBenAddUrl get() = base + "taiben/add"
    val taiBenEditUrl get() = base + "taiben/edit"
    val deleteTaiBenUrl get() = base + "taiben/delete"
    val moveTaiBenUrl get() = base + "taiben/move"
    val loginUrl get() = base + "user/login"
    val userInfoUrl get() = base + "user/info"
    val editUserUrl get() = base + "user/edit"
    val vipListUrl get() = base + "vip/list"
    val vipPayUrl get() = base + "vip/pay"
}
