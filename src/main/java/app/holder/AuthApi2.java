package app.holder;

import java.util.Map;

import model.FcmResponse;
import model.LoginResponse;

import retrofit2.Call;

import ro.a_2;
import ro.j_2;
import ro.o_2;
import ro.p_2;

/**
 * The annotations follow Retrofit's layout: path on the method, header map, then body map.
 */
public interface AuthApi2 {
    @o_2("/holder/login")
    Call<LoginResponse> loginHolder(@j_2 Map<String, String> headers,
                                  @a_2 Map<String, String> body);

    @o_2("/login")
    Call<LoginResponse> login(@j_2 Map<String, String> headers,
                                  @a_2 Map<String, String> body);

    @p_2("/holder")
    Call<FcmResponse> updateHolder(@j_2 Map<String, String> headers,
                                  @a_2 Map<String, String> body);

}
