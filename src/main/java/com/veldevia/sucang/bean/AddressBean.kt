/*
 * Holds one address record as mutable, nullable fields; every field is a String, flags and ids
 * included.
 */
package com.veldevia.sucang.bean

/**
 * As a data class, its equality, hashCode and copy cover all fifteen fields.
 */
data class AddressBean(
    var addressId: String?,
    var city: String?,
    var cityId: String?,
    var createdAt: String?,
    var detail: String?,
    var isDefault: String?,
    var isDelete: String?,
    var name: String?,
    var phone: String?,
    var province: String?,
    var provinceId: String?,
    var region: String?,
    var regionId: String?,
    var updatedAt: String?,
    var userId: String?
)
