package app.net.util

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * A very simple converter that simply reads the response body as a byte array.
 */
class ByteArrayConverterFactory : Converter.Factory() {

    /**
     * Every return type gets the byte array converter, so register this factory only where raw
     * bytes are wanted.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, ByteArray> {
        return ByteArrayResponseConverter
    }

    private object ByteArrayResponseConverter : Converter<ResponseBody, ByteArray> {
        /**
         * use closes the body after reading, even when bytes() throws.
         */
        override fun convert(value: ResponseBody) = value.use { it.bytes() }
    }
}
