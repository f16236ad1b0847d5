/*
 * Declares a plain class with no members, so equality compares identity.
 */
package com.veldevia.sucang.bean

class UploadResultBean
