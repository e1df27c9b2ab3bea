package com.fenrerel.mindmeeting.entity.dto;

import com.fenrerel.mindmeeting.http.HttpRespExt;

/**
 * Same m/r/s envelope, with r a plain string (SMS code request, log out, pay check).
 */
public class LoginGetYzmGetResp extends HttpRespExt<String> {
}
