/*
 * Both ISession and ISessionController are dynamic proxies built by proxy. The session proxy
 * answers only getController and returns a default for every other call.
 */
package com.dramemex.tamilfmradio

import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.Binder
import android.os.Bundle
import android.os.Process
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaSessionManager

/**
 * Test-only stand-in for system_server's media_session service, which Robolectric lacks:
 * MediaSessionManager.createSession returns an in-process ISession whose ISessionController
 * forwards each transport call xyz(pkg, args..) to the session's ISessionCallback.onXyz(pkg, pid, uid, args..).
 */
@Implements(MediaSessionManager::class)
class ShadowInProcessMediaSessionManager : ShadowMediaSessionManager() {
    @Implementation
    protected fun createSession(cbStub: MediaSession.CallbackStub, tag: String, sessionInfo: Bundle?): ISession {
        val controller = proxy(ISessionController::class.java) { m, args ->
            val on = "on" + m.name.removePrefix("send").replaceFirstChar(Char::uppercaseChar)
            val target = ISessionCallback::class.java.methods
                .firstOrNull { it.name == on && it.parameterCount == args.size + 2 }
            target?.invoke(cbStub, args[0], Process.myPid(), Process.myUid(), *args.copyOfRange(1, args.size))
        }
        return proxy(ISession::class.java) { m, _ -> if (m.name == "getController") controller else null }
    }

    private fun <T> proxy(type: Class<T>, handler: (Method, Array<Any?>) -> Any?): T {
        val binder = Binder()
        return type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            when {
                m.name == "asBinder" -> binder
                // Object methods such as equals, hashCode and toString go to the proxy's own
                // Binder, so the proxy compares and hashes as that Binder.
                m.declaringClass == Any::class.java -> m.invoke(binder, *(args ?: emptyArray()))
                else -> handler(m, args ?: emptyArray()) ?: default(m.returnType)
            }
        })
    }

    /**
     * Java's Proxy throws a NullPointerException when a handler returns null for a primitive
     * return type, so the primitive types listed here get false or zero instead.
     */
    private fun default(t: Class<*>): Any? = when (t) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        else -> null
    }
}
