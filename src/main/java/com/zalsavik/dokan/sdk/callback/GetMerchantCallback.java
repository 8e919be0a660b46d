package com.zalsavik.dokan.sdk.callback;

import com.zalsavik.dokan.common.dto.MerchantInformationDto;
import com.zalsavik.dokan.common.dto.ResponseDto;

import d.b_2;
import d.d_2;
import d.u;

/**
 * Subclasses get one callback carrying the merchant entity, or null for every failure path, so
 * null must be handled.
 */
public abstract class GetMerchantCallback implements d_2<ResponseDto<MerchantInformationDto>> {
    @Override
    public void onFailure(b_2<ResponseDto<MerchantInformationDto>> call, Throwable t) {
        // A failed call is reported the same way as an empty response: as null, with the cause
        // dropped.
        onResponse(null);
    }

    @Override
    public void onResponse(b_2<ResponseDto<MerchantInformationDto>> call, u<ResponseDto<MerchantInformationDto>> response) {
        // Null when the body or its entity is missing.
        onResponse((response.a() == null || response.a().getEntity() == null) ? null : response.a().getEntity());
    }

    abstract public void onResponse(MerchantInformationDto merchantInformationDto);
}
