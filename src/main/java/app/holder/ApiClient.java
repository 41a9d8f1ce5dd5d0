/*
 * Runs a Retrofit call with the current user's bearer token and reduces its outcome to one
 * callback: request builds the call from getAuthHeaders, enqueues it, and passes onResult either
 * the body or null.
 */
package app.holder;

import com.belrevo.android.libsupremaac.SupremaAc;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient<T> {

    public interface ApiRequest<T> {
        Call<T> buildCall(Map<String, String> headers);
        void onResult(T responseBody);
    }

    /**
     * Adds Authorization only for a logged-in user with a non-empty token; otherwise the map is
     * empty and the call goes out without it.
     */
    public final Map<String, String> getAuthHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (!SupremaAc.getInstance().getUserViewModel().isLoggedOut())
        {
            String token = SupremaAc.getInstance().getUserViewModel().getUser().getToken();
            if (token != null && !token.isEmpty())
            {
                headers.put("Authorization", " Bearer " + token);
            }
        }
        return headers;
    }

    public void request(ApiRequest<T> req) {
        Call<T> call = req.buildCall(getAuthHeaders());
        // Network failures, non-2xx responses (whose body is null in Retrofit) and empty bodies
        // all reach onResult as null, so it cannot tell them apart.
        call.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                req.onResult(null);
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                if (body != null)
                    req.onResult(body);
                else {
                    req.onResult(null);
                }
            }
        });
    }
}
