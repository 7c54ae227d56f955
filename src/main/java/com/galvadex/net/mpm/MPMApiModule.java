/*
 * Builds the Retrofit client for the panel service. It combines an OkHttp client with a
 * body-buffering interceptor and 30-second timeouts, a Gson converter, and an RxJava 3 adapter
 * that subscribes calls on the io scheduler. Before building, the base address may take the
 * protocol of the upload url stored in the service preferences, but only when an app context is
 * available.
 */
package com.galvadex.net.mpm;

import android.content.Context;
import android.webkit.URLUtil;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MPMApiModule {
	private static final String TAG = MPMApiModule.class.getSimpleName();

	public MPMApi provideMPMApiClient() {
		Gson gson = new GsonBuilder().create();

		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // reads the whole body and hands on a fresh copy of it
        Interceptor logging = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
			    Request request = chain.request();
			    Response response = chain.proceed(request);

				String string = response.body().string();
				response.body().close();

				return response.newBuilder().body(ResponseBody.create(response.body().contentType(), string)).build();
            }
        };

		httpClient
				.addInterceptor(logging)
			    .readTimeout(30, TimeUnit.SECONDS)
			    .writeTimeout(30, TimeUnit.SECONDS)
			    .connectTimeout(30, TimeUnit.SECONDS);

		String baseUrl = MPMApi.BASE_URL;

		Context context = MobilePeopleMeter.getContext();
		if (context != null) {
			MpmServicePreferences.updateSharedPreferences(context);
			String uploadUrl = MpmServicePreferences.getUploadUrl();

			// take over the protocol of the stored upload url
			if (uploadUrl != null && uploadUrl.length() > 0) {
				try {
					URL url1 = new URL(MPMApi.BASE_URL);
					URL url2 = new URL(uploadUrl);

					String protocol1 = url1.getProtocol();
					String protocol2 = url2.getProtocol();

					if ((protocol2 != null && protocol1 != null) &&
							(protocol2.length() > 0 && !protocol2.contentEquals(protocol1))) {
						String tmp1 = MPMApi.BASE_URL.replaceFirst(protocol1, protocol2);

						if (URLUtil.isValidUrl(tmp1)) {
							baseUrl = tmp1;
						}
					}
				} catch (MalformedURLException e) {
					// An upload url without a recognised protocol lands here, and the default base
					// is kept.
					e.printStackTrace();
				}
			}
		}

		// The scheme-adjusted base still passes through ApiHosts.resolve, and each call to this
		// method builds a new client, interceptor and Gson instance.
		return new Retrofit.Builder()
				.baseUrl(ApiHosts.resolve(baseUrl))
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
				.client(httpClient.build())
				.build()
				.create(MPMApi.class);
	}
}
