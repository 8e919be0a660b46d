/*
 * Routes both Retrofit outcomes into one abstract onResponse that takes the whole ResponseDto:
 * null on failure, otherwise the body. Subclasses must check the entity themselves.
 */
package com.zalsavik.dokan.sdk.callback;

import com.zalsavik.dokan.common.dto.ResponseDto;
import com.zalsavik.dokan.common.dto.UserInformationDto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class GetUserCallback implements Callback<ResponseDto<UserInformationDto>> {
    /**
     * Overloads Retrofit's two-argument onResponse; this single-argument form is the one
     * subclasses implement.
     */
    public abstract void onResponse(ResponseDto<UserInformationDto> response);

    @Override
    public void onFailure(Call<ResponseDto<UserInformationDto>> call, Throwable t) {
        onResponse(null);
    }

    @Override
    public void onResponse(Call<ResponseDto<UserInformationDto>> call, Response<ResponseDto<UserInformationDto>> response) {
        onResponse(response.body());
    }
}
