/*
 * Generic envelope holding a payload, an int status and an optional error message. Callers can
 * build it empty, with the payload alone, with a status, or with a status and a message.
 */
package com.zalsavik.dokan.common.dto;

public class ResponseDto<T> {
    private T entity;
    private int status;
    private String errorMessage;

    public ResponseDto() {
    }

    /**
     * This form sets status 0, not the 200 that ResponseStatus uses for SUCCESS, and sets no error
     * message.
     */
    public ResponseDto(T entity) {
        this.entity = entity;
        this.status = 0;
        this.errorMessage = null;
    }

    /**
     * The error message stays at its default of null.
     */
    public ResponseDto(T entity, int status) {
        this.entity = entity;
        this.status = status;
    }

    public ResponseDto(T entity, int status, String errorMessage) {
        this.entity = entity;
        this.status = status;
        this.errorMessage = errorMessage;
    }

    public T getEntity() {
        return entity;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getStatus() {
        return status;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
