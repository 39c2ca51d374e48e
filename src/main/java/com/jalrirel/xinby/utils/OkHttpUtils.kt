/*
 * Posts a JSON string through one shared OkHttp client and delivers either the parsed JSON reply
 * or an error message on the main thread. postJson only enqueues the call and returns at once.
 * OkHttp then runs onFailure or onResponse on its own thread, and both hand off to the main looper
 * through mainHandler before the caller's callback runs. Instances come only from getInstance,
 * which builds a single one lazily on first use.
 */
package com.jalrirel.xinby.utils

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/** Posts JSON bodies and hands the JSON reply, or the failure, to the main thread. */
class OkHttpUtils private constructor() {
    interface HttpCallBack {
        fun onSuccess(data: JSONObject)
        fun onError(meg: String?)
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun postJson(url: String, json: String, callBack: HttpCallBack) {
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callBack.onError(e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                // runCatching gathers both the status check and a body that fails to parse as
                // JSON, so any of them ends in onError instead of throwing on OkHttp's thread.
                val result = runCatching {
                    // use closes the response whether parsing succeeds or throws.
                    response.use {
                        // A reply outside 2xx never reaches onSuccess; a 404, for example, arrives
                        // at onError as "HTTP 404".
                        if (!it.isSuccessful) throw IOException("HTTP " + it.code)
                        JSONObject(it.body!!.string())
                    }
                }
                mainHandler.post { result.fold({ callBack.onSuccess(it) }, { callBack.onError(it.message) }) }
            }
        })
    }

    companion object {
        private val client by lazy { OkHttpUtils() }

        fun getInstance(): OkHttpUtils = client
    }
}
