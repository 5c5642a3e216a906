/*
 * Carries a server error message as an IOException, so IOException handlers catch it.
 */
package com.zenrarex.officekeeper.exception

import java.io.IOException

class ApiException(message: String) : IOException(message)
