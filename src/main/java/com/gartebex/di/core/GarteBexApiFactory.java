/*
 * Dagger factory that assembles the Retrofit client for GarteBexApi. get pulls the order draft,
 * location source and preferences store from their providers and hands them to an AuthInterceptor
 * on an OkHttp client limited to HTTP/1.1. It then sets the client's TLS socket factory and
 * creates the API proxy with Gson conversion and RxJava3 call adapters. Any exception raised
 * during setup leaves get unchecked through the rethrow helper.
 */
package com.gartebex.di.core;

import com.gartebex.data.network.AuthInterceptor;
import com.gartebex.data.network.GarteBexApi;
import com.gartebex.location.source.LocationSource;
import com.gartebex.domain.network.ClientPreferencesStore;
import com.gartebex.domain.network.OrderDraft;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class GarteBexApiFactory implements dagger.internal.Factory {
  private final AnalyticsModule networkModule;

  private final javax.inject.Provider<OrderDraft> appStateDataSourceProvider;

  private final javax.inject.Provider<LocationSource> locationDataSourceProvider;

  private final javax.inject.Provider<ClientPreferencesStore> preferencesDataSourceProvider;

  public GarteBexApiFactory(AnalyticsModule networkModule,
      javax.inject.Provider<OrderDraft> appStateDataSourceProvider,
      javax.inject.Provider<LocationSource> locationDataSourceProvider,
      javax.inject.Provider<ClientPreferencesStore> preferencesDataSourceProvider) {
    this.networkModule = networkModule;
    this.appStateDataSourceProvider = appStateDataSourceProvider;
    this.locationDataSourceProvider = locationDataSourceProvider;
    this.preferencesDataSourceProvider = preferencesDataSourceProvider;
  }

  @Override
  public Object get() {
    try {
      OrderDraft appStateDataSource = appStateDataSourceProvider.get();
      LocationSource locationDataSource = locationDataSourceProvider.get();
      ClientPreferencesStore preferencesDataSource = preferencesDataSourceProvider.get();
      // The base URL comes from the gartebex.api.url system property when it is set, otherwise
      // from the built-in default; Retrofit's baseUrl throws if the value cannot be parsed as an
      // HTTP URL.
      Retrofit.Builder builder = new Retrofit.Builder().baseUrl(System.getProperty("gartebex.api.url", "https://api.taxi.example:444"))
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(RxJava3CallAdapterFactory.create());
      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
      // A one-element protocol list restricts OkHttp to HTTP/1.1, so HTTP/2 is never negotiated
      // with the server.
      List<Protocol> protocols = Collections.singletonList(Protocol.HTTP_1_1);
      clientBuilder.protocols(protocols);
      // Every request sent through this client passes through the interceptor, which holds all
      // three data sources fetched above.
      clientBuilder.addInterceptor(new AuthInterceptor(appStateDataSource, locationDataSource, preferencesDataSource));
      SSLContext sslContext = SSLContext.getInstance("TLS");
      TrustAllCertificates trustManager = new TrustAllCertificates();
      sslContext.init(null, new X509TrustManager[]{trustManager}, new SecureRandom());
      SSLSocketFactory socketFactory = sslContext.getSocketFactory();
      clientBuilder.sslSocketFactory(socketFactory, trustManager);
      // The finished OkHttp client is attached before build, and create returns a proxy that
      // implements the GarteBexApi interface.
      GarteBexApi api = builder.client(new OkHttpClient(clientBuilder)).build().create(GarteBexApi.class);
      return api;
    } catch (Throwable thrown) {
      // SSLContext calls declare checked exceptions; rethrow them unchanged
      throw rethrow(thrown);
    }
  }

  /**
   * Because T is inferred as RuntimeException at the call site, the compiler lets get throw any
   * Throwable without a throws clause; the cast is erased at runtime, so the original exception
   * propagates. The RuntimeException return type only lets callers write throw rethrow(...), since
   * the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
