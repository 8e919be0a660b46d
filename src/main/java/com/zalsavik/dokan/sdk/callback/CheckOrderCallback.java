/*
 * Reduces a Retrofit callback to a single onResult that receives the order entity, or null on a
 * network failure, an empty body, or a body without an entity. Subclasses implement only onResult.
 */
package com.zalsavik.dokan.sdk.callback;

import com.zalsavik.dokan.common.dto.OrderInformationDto;
import com.zalsavik.dokan.common.dto.ResponseDto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CheckOrderCallback implements Callback<ResponseDto<OrderInformationDto>> {
    @Override
    public void onFailure(Call<ResponseDto<OrderInformationDto>> call, Throwable t) {
        onResult(null);
    }

    @Override
    public void onResponse(Call<ResponseDto<OrderInformationDto>> call, Response<ResponseDto<OrderInformationDto>> response) {
        if (response.body() == null || response.body().getEntity() == null)
            onResult(null);
        else
            onResult(response.body().getEntity());
    }

    /**
     * A failed call and a missing order both arrive as null, so callers cannot tell them apart.
     */
    public abstract void onResult(OrderInformationDto orderInformationDto);
}
