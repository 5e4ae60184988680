// Stand-in for com.tools.citypickerview.model.DistrictModel (city picker library, not served here).
// Own code written from the callers: a district of assets/address.json.
package com.tools.citypickerview.model

class DistrictModel {
    var name: String? = null

    override fun toString(): String = name ?: ""
}
