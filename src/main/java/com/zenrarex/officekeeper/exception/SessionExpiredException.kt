package com.zenrarex.officekeeper.exception

import java.io.IOException

/** The server answered 419: the session token is unknown or expired. */
class SessionExpiredException(message: String) : IOException(message)
