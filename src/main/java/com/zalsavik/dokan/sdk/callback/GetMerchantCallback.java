/*
 * Turns a Retrofit merchant lookup callback into one abstract method that gets the merchant entity
 * or null.
 */
package com.zalsavik.dokan.sdk.callback;

import com.zalsavik.dokan.common.dto.MerchantInformationDto;
import com.zalsavik.dokan.common.dto.ResponseDto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class GetMerchantCallback implements Callback<ResponseDto<MerchantInformationDto>> {
    @Override
    public void onFailure(Call<ResponseDto<MerchantInformationDto>> call, Throwable t) {
        // A network failure also arrives as null, so subclasses cannot tell it from an empty
        // reply.
        onResponse(null);
    }

    @Override
    public void onResponse(Call<ResponseDto<MerchantInformationDto>> call, Response<ResponseDto<MerchantInformationDto>> response) {
        // Retrofit leaves body() null on non-2xx responses, so HTTP errors, missing bodies and
        // missing entities all yield null.
        onResponse((response.body() == null || response.body().getEntity() == null) ? null : response.body().getEntity());
    }

    abstract public void onResponse(MerchantInformationDto merchantInformationDto);
}
