package apiservice

import com.gartetra.gardetor.network.model.GardetorModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Bundle (accessories) feed on the GardetorBaseUrl host.
 */
interface SwogoApi {
    /** Accessory groups per product code; [codes] is one code or a comma-separated list. */
    @GET("accessories/{codes}")
    suspend fun getAccessories(@Path("codes") codes: String): Response<HashMap<String, List<GardetorModel>>>
}
