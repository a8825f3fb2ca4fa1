/*
 * Declares the two paged list requests that Retrofit turns into GET calls relative to the base
 * URL, each answered with a BaseListInfo whose data Gson fills.
 */
package com.vallaria.babystory.network.model.api.client;

import com.vallaria.babystory.entity.Audio;
import com.vallaria.babystory.entity.BaseListInfo;
import com.vallaria.babystory.entity.Channel;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The backend's two list requests.
 */
public interface ApiService {

    /**
     * offset and size select the page; the channel list is also filtered by category.
     */
    @GET("channels")
    Observable<BaseListInfo<Channel>> getChannels(@Query("offset") int offset, @Query("size") int size,
                                                  @Query("category") int category);

    @GET("audios")
    Observable<BaseListInfo<Audio>> getAudios(@Query("offset") int offset, @Query("size") int size,
                                              @Query("channelid") int channelid);
}
