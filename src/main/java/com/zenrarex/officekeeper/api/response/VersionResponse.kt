/*
 * Server version answer; version is null when the JSON has none.
 */
package com.zenrarex.officekeeper.api.response

class VersionResponse(val version: String?)
