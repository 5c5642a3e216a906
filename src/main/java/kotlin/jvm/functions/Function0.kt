package kotlin.jvm.functions

import kotlin.Function

/**
 * Being a fun interface, a lambda with no parameters converts to Function0 directly.
 */
public fun interface Function0<out R> : Function<R> {
    public operator fun invoke(): R
}
