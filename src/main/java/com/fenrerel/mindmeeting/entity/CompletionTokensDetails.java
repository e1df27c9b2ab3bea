package com.fenrerel.mindmeeting.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 生成令牌细节
 */
class CompletionTokensDetails {
    /**
     * 推理使用的令牌数
     */
    @SerializedName("reasoning_tokens")
    private Integer reasoningTokens;
}
