package kotlin.jvm.internal.markers

/**
 * Marker interface for mutable collection types.
 */
public interface KMutableCollection : KMutableIterable
