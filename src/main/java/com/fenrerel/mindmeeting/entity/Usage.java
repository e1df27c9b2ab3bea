package com.fenrerel.mindmeeting.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 令牌使用统计
 */
class Usage {
    /**
     * 完成中的令牌计数
     */
    @SerializedName("completion_tokens")
    private Integer completionTokens;

    /**
     * 生成令牌细节
     */
    @SerializedName("completion_tokens_details")
    private CompletionTokensDetails completionTokensDetails;

    /**
     * 提示符的令牌计数
     */
    @SerializedName("prompt_tokens")
    private Integer promptTokens;

    /**
     * 提示令牌细节
     */
    @SerializedName("prompt_tokens_details")
    private PromptTokensDetails promptTokensDetails;

    /**
     * 请求的令牌总数
     */
    @SerializedName("total_tokens")
    private Integer totalTokens;


}
