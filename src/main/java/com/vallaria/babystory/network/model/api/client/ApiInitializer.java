package com.vallaria.babystory.network.model.api.client;

import com.vallaria.babystory.App;
import com.vallaria.babystory.R;
import com.vallaria.babystory.entity.Audio;
import com.vallaria.babystory.entity.BaseListInfo;
import com.vallaria.babystory.entity.Channel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend client. Requests run on the io scheduler and deliver on the main thread, because
 * their observers touch views.
 */
public class ApiInitializer {

    private static ApiService service;

    /**
     * Builds the client for the base URL in the api_base_url string; App.onCreate calls it.
     */
    public static void init() {
        service = new Retrofit.Builder()
                .baseUrl(App.getAppContext().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static Observable<BaseListInfo<Channel>> getChannels(int offset, int size, int category) {
        return onMainThread(service.getChannels(offset, size, category));
    }

    public static Observable<BaseListInfo<Audio>> getAudios(int offset, int size, int channelid) {
        return onMainThread(service.getAudios(offset, size, channelid));
    }

    private static <T> Observable<T> onMainThread(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
