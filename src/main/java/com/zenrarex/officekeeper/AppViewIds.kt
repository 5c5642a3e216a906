package com.zenrarex.officekeeper

import com.zenrarex.soneps.R

object AppViewIds {
    /** The screens look their views up by the R ids. */
    typealias ViewIds = R.id
}
