/*
 * Verifies how ComposeResponseBody maps network failures into ErrorThrowable codes and messages
 * for a Retrofit call wrapped in RxJava. A real Retrofit client points at a local port with
 * nothing listening, so the call fails with the server-down code -1. After Robolectric removes the
 * active network, the same call gives -90001 and a no-network message. The failure helper
 * subscribes a CSubscriber and idles the main looper until onError has delivered.
 */
package com.norrovex.gamelib.newwork;

import static com.soldalin.game.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.compose.ComposeResponseBody;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class ComposeResponseBodyTest {
    interface Api {
        @GET("ping")
        Single<Response<Object>> ping();
    }

    /**
     * Returns the error instead of asserting on it. onSuccess is empty, so a call that succeeded
     * would leave the reference null, and the idleUntil assertion would fail after its wait.
     */
    @SuppressWarnings("unchecked")
    private ErrorThrowable failure(Api api) {
        // Holds the error in a reference because the anonymous subscriber cannot assign to a local
        // variable of the enclosing method.
        AtomicReference<ErrorThrowable> error = new AtomicReference<>();
        api.ping().compose(ComposeResponseBody.newCompose()).subscribe(new CSubscriber<Response<Object>>() {
            @Override
            public void onError(ErrorThrowable e) {
                error.set(e);
            }

            @Override
            public void onSuccess(Response<Object> response) {
            }
        });
        assertTrue(idleUntil(() -> error.get() != null));
        return error.get();
    }

    @Test
    public void offlineAndServerDownEndInTheirErrorCodes() throws Exception {
        int port;
        // Binding to port 0 lets the OS choose a free port. Closing the socket at once leaves that
        // port with no listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Api api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + port + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api.class);

        ErrorThrowable down = failure(api);
        assertEquals(-1, down.code);
        assertEquals("The server cannot be reached, please try again later", down.getMessage());

        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network has to come after the server-down check, because it changes
        // which error the same api reports.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ErrorThrowable offline = failure(api);
        assertEquals(-90001, offline.code);
        assertEquals("No network connection", offline.getMessage());
    }
}
