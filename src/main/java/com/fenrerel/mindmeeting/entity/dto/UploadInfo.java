package com.fenrerel.mindmeeting.entity.dto;

import com.fenrerel.mindmeeting.http.HttpRespExt;

/**
 * Reply of tool/upload; r is the stored file's path.
 */
public class UploadInfo extends HttpRespExt<String> {
}
