/*
 * Holds one featured content item's id, titles, description, content, picture and status, all
 * nullable.
 */
package com.veldevia.sucang.bean

data class FeaturedContentItemBean(
    var content:String?,
    var describe:String?,
    var id:Long?,
    var pic:String?,
    var status:String?,
    var subTitle: String?,
    var title:String?
    ) {
}
