// Stand-in for com.tools.citypickerview.model.CityModel (city picker library, not served here).
// Own code written from the callers: a city of assets/address.json with its districts.
package com.tools.citypickerview.model

class CityModel {
    var name: String? = null
    var district: MutableList<DistrictModel>? = null

    override fun toString(): String = name ?: ""
}
