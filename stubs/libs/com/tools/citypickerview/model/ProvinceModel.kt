// Stand-in for com.tools.citypickerview.model.ProvinceModel (city picker library, not served here).
// Own code written from the callers: a province of assets/address.json with its cities.
package com.tools.citypickerview.model

class ProvinceModel {
    var name: String? = null
    var city: MutableList<CityModel>? = null

    override fun toString(): String = name ?: ""
}
