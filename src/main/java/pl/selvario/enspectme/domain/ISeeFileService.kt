/*
 * Uploads one file as a multipart POST, with each map entry as a named part beside the file part.
 * @JvmSuppressWildcards keeps the value type exactly RequestBody, because Retrofit rejects the
 * wildcard Kotlin would otherwise emit.
 */
package pl.selvario.enspectme.domain

import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody

import pl.selvario.enspectme.domain.methods.response.BaseResponse

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface ISeeFileService {
    @Multipart
    @POST("FileUpload.ashx")
    fun fileUpload(
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part photoFile: MultipartBody.Part
    ): Single<BaseResponse>
}
