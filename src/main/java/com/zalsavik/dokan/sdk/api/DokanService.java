package com.zalsavik.dokan.sdk.api;

import com.zalsavik.dokan.common.dto.ResponseDto;
import com.zalsavik.dokan.common.dto.UserInformationDto;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The store's user calls: find the user of a token, or register one for it.
 */
public interface DokanService {
    /**
     * GET looks up and POST registers the user of the same token path. Both answer with
     * ResponseDto<UserInformationDto>.
     */
    @GET("api/user/{token}")
    Call<ResponseDto<UserInformationDto>> getUser(@Path("token") String token);

    @POST("api/user/{token}")
    Call<ResponseDto<UserInformationDto>> registerUser(@Path("token") String token);
}
