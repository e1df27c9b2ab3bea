package com.fenrerel.mindmeeting.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 提示令牌细节
 */
class PromptTokensDetails {
    /**
     * 缓存的提示令牌数
     */
    @SerializedName("cached_tokens")
    private Integer cachedTokens;
}
