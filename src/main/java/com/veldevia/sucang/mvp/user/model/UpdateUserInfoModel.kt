/*
 * Updates the profile either by uploading an avatar image as a multipart part or by sending a new
 * nickname. Each call builds a fresh ApiService from the inherited mRetrofit.
 */
package com.veldevia.sucang.mvp.user.model

import com.veldevia.sucang.api.ApiService
import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.mvp.user.contract.UpdateUserInfoContract
import com.lanrinex.lib_base.mvp.BaseModel
import com.lanrinex.lib_http.response.Response
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 修改用户信息 M
 *
 */

class UpdateUserInfoModel : BaseModel(), UpdateUserInfoContract.Model {

    override fun uploadAvatar(filePath: String): Observable<Response<String>> {
        val file = File(filePath)
        val header = "multipart/form-data".toMediaTypeOrNull()
        val body = RequestBody.create(header, file)
        // The form field is named file and the filename is the last path segment, so a path ending
        // in /avatar.jpg sends avatar.jpg.
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        val service = mRetrofit.create(ApiService::class.java)
        return service.uploadAvatar(part)
    }

    override fun submitNick(nick: String): Observable<Response<EmptyBean>> {
        val service = mRetrofit.create(ApiService::class.java)
        return service.submitUserInfo(nick)
    }
}
