/*
 * Adds no fields or behaviour, so Gson reads it exactly as its parent. Any field added here would
 * be lost when the stored JSON is read back as the parent type.
 */
package com.fenrerel.mindmeeting.entity.dto;

/**
 * Google Play login reply. It is stored under "userLogin" and read back as LoginYzm.RDTO, so it is
 * that login with the same JSON keys.
 */
public class LoginGoogle {

    public static class RDTO extends LoginYzm.RDTO {
    }
}
