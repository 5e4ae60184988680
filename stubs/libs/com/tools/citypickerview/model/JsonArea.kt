// Stand-in for com.tools.citypickerview.model.JsonArea (city picker library, not served here).
// Own code written from the callers: the root of assets/address.json as Gson reads it:
// {"data":[{"name":..,"city":[{"name":..,"district":[{"name":..}]}]}]}
package com.tools.citypickerview.model

class JsonArea {
    var data: MutableList<ProvinceModel>? = null
}
